/*
 * Feeds a RecyclerView in one of two modes: page tiles for a document, or filter preview tiles.
 * onCreateViewHolder inflates the mode's layout and finds each child view, and PageViewHolder or
 * EffectViewHolder keeps those views. onBindViewHolder then fills them from items, which holds
 * MyPage entries in mode 0 and PolygonFilterThumbnail entries in mode 1. selectionMode and
 * pageCount are read only at bind time, so a change shows only after the affected rows are
 * rebound; updatePages sets both data fields and rebinds every row. Payload binds and recycling do
 * extra work only in mode 1.
 */
package app.cropping

import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.filter.FilterFragment
import app.merge.ui.ClickHandler
import app.model.MyPage
import app.pages.PagesItemClickHandler
import app.pdf3.FilterUtils
import app.pdf3.PolygonFilterThumbnail
import app.ui.bind.ViewStateHolder
import app.ui.binding.MultiStateBinding
import app.util8.setVisibilityPosted
import app.util8.hide as makeGone
import app.util8.visible as makeVisible
import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView
import com.hm.admanagerx.isPremium
import app.logging.Logger3 as Logger
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import androidx.viewbinding.ViewBindings
import java.text.DecimalFormat

/**
 * Mode is fixed at construction: 0 shows document pages and reports clicks to a
 * PagesItemClickHandler, 1 shows filter thumbnails for the FilterFragment. Every override branches
 * on it.
 */
internal class PageThumbnailAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * In mode 0, the number shown on every page tile whose pageType is not "doc type jpeg"; set
     * only by updatePages.
     */
    var pageCount = 0
    /**
     * Read in mode 0 as MyPage entries, where null entries are allowed, and in mode 1 as
     * PolygonFilterThumbnail entries; EffectViewHolder reaches this same list through its adapter
     * reference.
     */
    var items: ArrayList<Any?>? = null
    /**
     * Holds a PagesItemClickHandler in mode 0 and a FilterFragment in mode 1; onBindViewHolder
     * casts it to the mode-0 type.
     */
    val listener: Any?
    val mode: Int
    /**
     * Read during bind: it shows the tick and selected styling on page tiles, keeps the add-more
     * controls from being shown, and hides the premium badge on filter tiles.
     */
    var selectionMode = false

    /**
     * Mode-0 adapter: items stays null until updatePages, so getItemCount reports 0 until then.
     */
    constructor(adapterClicked: PagesItemClickHandler) {
        mode = 0
        this.listener = adapterClicked
    }

    /**
     * Mode-1 adapter: items is set here, which getItemCount and the mode-1 bind depend on, since
     * both dereference it with !!.
     */
    constructor(listener: FilterFragment, preGeneratedThumbnails: ArrayList<Any?>) {
        mode = 1
        this.listener = listener
        this.items = preGeneratedThumbnails
    }

    /**
     * pPdfFiles must parse as an Int, and dataSet must really be an ArrayList; otherwise toInt or
     * the cast throws before any state changes.
     */
    fun updatePages(pPdfFiles: String, dataSet: List<MyPage?>) {
        this.pageCount = pPdfFiles.toInt()
        this.items = dataSet as ArrayList<Any?>
        // Rebinds every visible row, since pageCount changes the label on every non-jpeg page.
        this.notifyDataSetChanged()
    }

    /**
     * Mode 0 treats a null list as empty; mode 1 relies on the list set by its constructor.
     */
    override fun getItemCount(): Int = when (mode) {
        0 -> items?.size ?: 0
        else -> items!!.size
    }

    // Looks up each child view by ID; a missing one is reported by its resource name.
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        // Each branch builds its holder only when every lookup succeeds; otherwise it falls
        // through to the throw after the nested checks.
        when (mode) {
            0 -> {
                val view = LayoutInflater.from(viewGroup.context).inflate(2131558699, viewGroup, false)
                // missingId is moved forward before each lookup, so when a lookup returns null it
                // still holds that view's ID; for example, a missing tick leaves it at 2131363049,
                // and the exception names that resource.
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
                                        // The inflated root is passed twice, and PageViewHolder
                                        // takes its item view and pageItem from properties of this
                                        // binding.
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
            else -> {
                // Same lookup chain as mode 0, over seven child views, with the result wrapped in
                // a MultiStateBinding.
                val view = LayoutInflater.from(viewGroup.context).inflate(2131558681, viewGroup, false)
                val layout = view as ConstraintLayout
                var missingId = 2131362921
                val firstIcon = ViewBindings.findChildViewById(view, 2131362921) as ImageView?
                if (firstIcon != null) {
                    missingId = 2131362927
                    val secondIcon = ViewBindings.findChildViewById(view, 2131362927) as ImageView?
                    if (secondIcon != null) {
                        missingId = 2131363074
                        val thumbnail = ViewBindings.findChildViewById(view, 2131363074) as ShapeableImageView?
                        if (thumbnail != null) {
                            missingId = 2131363457
                            val progressLoading = ViewBindings.findChildViewById(view, 2131363457) as ProgressBar?
                            if (progressLoading != null) {
                                missingId = 2131364207
                                val label = ViewBindings.findChildViewById(view, 2131364207) as TextView?
                                if (label != null) {
                                    missingId = 2131364544
                                    val firstIndicator = ViewBindings.findChildViewById<View>(view, 2131364544)
                                    if (firstIndicator != null) {
                                        missingId = 2131364546
                                        val secondIndicator = ViewBindings.findChildViewById<View>(view, 2131364546)
                                        if (secondIndicator != null) {
                                            val layoutViewBinding = MultiStateBinding(
                                                layout, layout, firstIcon, secondIcon, thumbnail, progressLoading,
                                                label, firstIndicator, secondIndicator
                                            )
                                            // The holder gets this adapter, so it can read items
                                            // and selectionMode while binding.
                                            return EffectViewHolder(this, layoutViewBinding)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        when (mode) {
            0 -> {
                // A null entry is swapped for a placeholder page whose documentId satisfies the
                // add-more test below, so it renders as the add-more tile.
                val storedPage = items?.get(i) as MyPage?

                val tempPageItem: MyPage = storedPage ?: MyPage("", "", "", "", "", 0, 0)
                val pageViewHolder = viewHolder as PageViewHolder
                tempPageItem.let {
                    // apply and let are inline, so each return inside them leaves onBindViewHolder
                    // itself and skips the rest of the bind.
                    val selectionMode = selectionMode
                    val pageCount = pageCount
                    val clickHandler = listener as PagesItemClickHandler
                    pageViewHolder.apply {
                        // If reading documentId throws, the failure is logged and the row keeps
                        // whatever its recycled views showed before.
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
                            // Every view is set explicitly in both branches because holders are
                            // reused; a tile that last showed a page must lose its thumbnail and
                            // labels.
                            if (isAddMore) {
                                pageIndex.makeGone()
                                tick.makeGone()
                                counter.makeGone()
                                thumbnail.makeGone()

                                // Outside selection mode the add-more controls are shown; in
                                // selection mode this branch leaves them as they were.
                                if (!selectionMode) {
                                    addMoreView.makeVisible()
                                    addMoreLabel.makeVisible()
                                }
                            } else {
                                addMoreView.makeGone()
                                addMoreLabel.makeGone()
                                thumbnail.let {
                                    // The radius below uses integer division, for example 420 dpi
                                    // gives 420 * 12 / 160 = 5040 / 160 = 31 px, with the fraction
                                    // dropped.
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

                                    // Jpeg-type pages show their position (i = 0 gives "01", i =
                                    // 11 gives "12"); the others show pageCount, so all of them
                                    // display the same number. The "00" pattern pads only to two
                                    // digits, so 123 prints as "123".
                                    if (tempPageItem.pageType == "doc type jpeg") {
                                        pageIndex.makeVisible()
                                        counter.makeVisible()
                                        pageIndex.text = DecimalFormat("00").format(i + 1)
                                    } else {
                                        pageIndex.makeVisible()
                                        counter.makeVisible()
                                        pageIndex.text = DecimalFormat("00").format(pageCount)
                                    }

                                }

                                // The add-more branch always hides the tick; here it follows
                                // selectionMode.
                                tick.visibility = if (selectionMode) View.VISIBLE else View.GONE
                            }
                            // Runs for both tile kinds: the selected image and counter background
                            // are used only when the page is marked selected == 1 and selection
                            // mode is on.
                            tick.setImageResource(if (tempPageItem.selected == 1 && selectionMode) 2131232025 else 2131232145)
                            counter.setBackgroundResource(if (tempPageItem.selected == 1 && selectionMode) 2131231111 else 2131231112)

                            // Listeners are replaced on every bind so that a reused view reports
                            // the page it currently shows rather than one it showed earlier.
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
                            // Any failure after visibility changes have begun is only logged, so
                            // the row may be left partly updated.
                            Logger.logger.e(e)
                        } catch (e: Error) {
                            Logger.logger.e(e)
                        }
                    }
                }
            }

            else -> {
                // From here on, each view is read through the holder and the list through the
                // holder's adapter reference.
                val filterViewHolder = viewHolder as EffectViewHolder

                // Safety check for index bounds
                if (i >= items!!.size) {
                    return
                }

                try {
                    // A null entry throws on the !! and is caught by the outer handler, which logs
                    // it and leaves the row unchanged.
                    val filter = filterViewHolder.adapter.items!![i] as PolygonFilterThumbnail?
                    val bitmap = filter!!.bitmap
                    val name = filter.filterName
                    val ivSelected = filterViewHolder.selectedIcon
                    val thumbPic = filterViewHolder.thumbCapPic
                    val imageViewLoader = filterViewHolder.selectedDimView
                    val effectText = filterViewHolder.effectName
                    val llEffect = filterViewHolder.selectedView
                    val binding = filterViewHolder.binding

                    // Check if bitmap exists before setting it - with safety check
                    if (bitmap != null && !bitmap.isRecycled) {
                        // Additional safety check - wrap bitmap setting in try-catch
                        try {
                            (binding.secondaryView as ProgressBar).makeGone()
                            thumbPic?.setImageBitmap(filter.bitmap)
                            // Selection is applied only after the image is set, so a row whose
                            // image failed is never drawn as selected.
                            filterViewHolder.updateSelection(i)
                        } catch (e: RuntimeException) {
                            // Bitmap was recycled while we were trying to set it
                            Logger.logger.e(e, "Bitmap was recycled while trying to set it")
                            // Falls back to the same loading state as the missing-bitmap case
                            // below.
                            thumbPic?.setImageDrawable(null)
                            (binding.secondaryView as ProgressBar).makeVisible()
                            llEffect!!.isSelected = false
                            effectText!!.isSelected = false
                            ivSelected?.makeGone()
                            imageViewLoader.makeGone()
                        }
                    } else {
                        // Handle null or recycled bitmap case
                        thumbPic?.setImageDrawable(null)
                        (binding.secondaryView as ProgressBar).makeVisible()
                        llEffect!!.isSelected = false
                        ivSelected?.makeGone()
                        imageViewLoader.makeGone()
                    }

                    // The name is set on every path, including rows still loading.
                    effectText?.text = name

                    // Show the premium badge for listed filters outside selection mode when the context check fails
                    val showImageView = (FilterUtils.FILTER_NAMES.contains(name)
                        && !filterViewHolder.adapter.selectionMode
                        && !isPremium((binding.root as ConstraintLayout).context))

                    (binding.tertiaryView as ImageView).setVisibilityPosted(showImageView)
                } catch (e: Exception) {
                    // Any failure here, including a failed cast of the holder's views, is logged
                    // and the row keeps its earlier content.
                    Logger.logger.e(e, "Failed to bind filter data")
                }
            }
        }
    }

    /**
     * Every mode reaches the else branch; a mode other than 1 defers to the base method, which
     * performs the full bind.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int, list: MutableList<Any>) {
        when (mode) {
            else -> if (mode != 1) {
                super.onBindViewHolder(viewHolder, i, list)
            } else {
                val filterViewHolder = viewHolder as EffectViewHolder
                // An empty payload list means a full rebind. Any payload only reapplies selection
                // for position i, so a selection change does not reset the bitmap or the text.
                if (list.isEmpty()) {
                    super.onBindViewHolder(filterViewHolder, i, list)
                } else {
                    filterViewHolder.updateSelection(i)
                }
            }
        }
    }

    /**
     * Like the payload bind, this does extra work only in mode 1.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        when (mode) {
            else -> if (mode != 1) {
                super.onViewRecycled(holder)
            } else {
                val filterViewHolder = holder as EffectViewHolder
                super.onViewRecycled(filterViewHolder)

                // Clear the thumbnail image
                try {
                    // Dropping the drawable stops a pooled holder from keeping its last preview
                    // bitmap referenced.
                    filterViewHolder.thumbCapPic.setImageDrawable(null)
                } catch (e: Exception) {
                    Logger.logger.e(e, "Error clearing filter thumbnail image")
                }
            }
        }
    }
}
