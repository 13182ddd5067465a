package app.cropping

import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.merge.ui.ClickHandler
import app.model.MyPage
import app.pages.PagesItemClickHandler
import app.ui.bind.ViewStateHolder
import app.util8.hide as makeGone
import app.util8.visible as makeVisible
import com.bumptech.glide.Glide
import app.logging.Logger3 as Logger
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import androidx.viewbinding.ViewBindings
import java.text.DecimalFormat

/**
 * Mode is fixed at construction: 0 shows document pages and reports clicks to a
 * PagesItemClickHandler, 1 shows filter thumbnails for an EffectsFragment. Every override branches
 * on it.
 */
internal class PageThumbnailAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    var pageCount = 0
    var items: ArrayList<Any?>? = null
    val listener: Any?
    val mode: Int
    var selectionMode = false

    /**
     * items stays null here until updatePages supplies the pages.
     */
    constructor(adapterClicked: PagesItemClickHandler) {
        mode = 0
        this.listener = adapterClicked
    }

    fun updatePages(pPdfFiles: String, dataSet: List<MyPage?>) {
        // A non-numeric string throws NumberFormatException before items is replaced.
        this.pageCount = pPdfFiles.toInt()
        // The caller's list is kept as-is, not copied. It must be an ArrayList or the cast throws.
        this.items = dataSet as ArrayList<Any?>
        this.notifyDataSetChanged()
    }

    /**
     * Mode 0 shows nothing until updatePages has run. Mode 1 always has items from its
     * constructor.
     */
    override fun getItemCount(): Int = when (mode) {
        0 -> items?.size ?: 0
        else -> items!!.size
    }

    // Looks up each child view by ID; a missing one is reported by its resource name.
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        when (mode) {
            0 -> {
                val view = LayoutInflater.from(viewGroup.context).inflate(2131558699, viewGroup, false)
                // missingId always holds the ID being looked up, so the exception names the first
                // absent child.
                var missingId = 2131361904
                val addMoreView = ViewBindings.findChildViewById<View>(view, 2131361904)
                if (addMoreView != null) {
                    val layout = view as ConstraintLayout
                    missingId = 2131363048
                    val thumbnail = ViewBindings.findChildViewById<View>(view, 2131363048) as ImageView?
                    if (thumbnail != null) {
                        missingId = 2131363049
                        val tick = ViewBindings.findChildViewById<View>(view, 2131363049) as ImageView?
                        if (tick != null) {
                            missingId = 2131364133
                            val addMoreLabel = ViewBindings.findChildViewById<View>(view, 2131364133) as TextView?
                            if (addMoreLabel != null) {
                                missingId = 2131364358
                                val pageIndex = ViewBindings.findChildViewById<View>(view, 2131364358) as TextView?
                                if (pageIndex != null) {
                                    missingId = 2131364582
                                    val counter = ViewBindings.findChildViewById<View>(view, 2131364582)
                                    if (counter != null) {
                                        return PageViewHolder(
                                            ViewStateHolder(
                                                layout, addMoreView, layout, thumbnail, tick, addMoreLabel,
                                                pageIndex, counter, 5
                                            )
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            // mode 1 (filter thumbnails) waits in PageThumbnailAdapterPending.kt; only mode 0 is built here
            else -> throw IllegalStateException("mode $mode")
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        when (mode) {
            0 -> {
                val storedPage = items?.get(i) as MyPage?

                val tempPageItem: MyPage = storedPage ?: MyPage("", "", "", "", "", 0, 0)
                val pageViewHolder = viewHolder as PageViewHolder
                tempPageItem.let {
                    // selectionMode and pageCount are read once per bind, so changing either has
                    // no visible effect until rows are rebound.
                    val selectionMode = selectionMode
                    val pageCount = pageCount
                    val clickHandler = listener as PagesItemClickHandler
                    pageViewHolder.apply {
                        // An empty documentId marks the add-more tile. If the check fails, the row
                        // is left exactly as it was last bound.
                        val isAddMore = try {
                            tempPageItem.documentId == ""
                        } catch (e: Exception) {
                            Logger.logger.e(e)
                            return
                        } catch (e: Error) {
                            Logger.logger.e(e)
                            return
                        }

                        try {
                            if (isAddMore) {
                                pageIndex.makeGone()
                                tick.makeGone()
                                counter.makeGone()
                                thumbnail.makeGone()

                                // In selection mode the add-more tile shows none of its views.
                                if (!selectionMode) {
                                    addMoreView.makeVisible()
                                    addMoreLabel.makeVisible()
                                }
                            } else {
                                addMoreView.makeGone()
                                addMoreLabel.makeGone()
                                thumbnail.let {
                                    it.makeVisible()

                                    // Corner radius of 12 scaled by the screen density
                                    Glide.with(it.context)
                                        .load(tempPageItem.thumbPath)
                                        .transform(
                                            CenterCrop(),
                                            RoundedCorners(
                                                Resources.getSystem().displayMetrics.densityDpi * 12 / 160
                                            )
                                        )
                                        .into(thumbnail)

                                    // Pages of this type are numbered by position, zero-padded to
                                    // two digits: position 0 shows "01" and position 11 shows
                                    // "12". From position 99 on, the number has three digits.
                                    if (tempPageItem.pageType == "doc type jpeg") {
                                        pageIndex.makeVisible()
                                        counter.makeVisible()
                                        pageIndex.text = DecimalFormat("00").format(i + 1)
                                    } else {
                                        pageIndex.makeVisible()
                                        counter.makeVisible()
                                        // Every other page shows the same total pageCount rather
                                        // than its own position.
                                        pageIndex.text = DecimalFormat("00").format(pageCount)
                                    }

                                }

                                // The tick is shown only for real pages, and only while selecting.
                                tick.visibility = if (selectionMode) View.VISIBLE else View.GONE
                            }
                            // The selected drawables need both selected == 1 and selection mode.
                            // Outside selection mode every row shows the unselected state.
                            tick.setImageResource(if (tempPageItem.selected == 1 && selectionMode) 2131232025 else 2131232145)
                            counter.setBackgroundResource(if (tempPageItem.selected == 1 && selectionMode) 2131231111 else 2131231112)

                            // Listeners are replaced on every bind, so a reused holder never
                            // reports the page it showed before.
                            pageItem.setOnClickListener(
                                ClickHandler(
                                    25,
                                    clickHandler,
                                    tempPageItem
                                )
                            )

                            pageItem.setOnLongClickListener(
                                ItemLongClickListener(
                                    4,
                                    clickHandler,
                                    tempPageItem
                                )
                            )
                        } catch (e: Exception) {
                            Logger.logger.e(e)
                        } catch (e: Error) {
                            Logger.logger.e(e)
                        }
                    }
                }
            }

            else -> {} // mode 1 waits in PageThumbnailAdapterPending.kt
        }
    }
}
