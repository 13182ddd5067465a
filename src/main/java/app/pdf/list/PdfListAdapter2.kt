/*
 * Shows a list of PDF entries in one of three row layouts fixed at construction, and lets a search
 * narrow them by file name. submitList sets both the full list and the shown list. getFilter hands
 * out a ListFilter that searches allItems and, when publishing, replaces visibleItems, stores the
 * lowercased query and redraws. onBindViewHolder then reads visibleItems by position and marks the
 * stored query in each title. The filter calls the two constructor callbacks with whether the
 * result is empty and whether any title matched.
 */
package app.pdf.list

import android.content.res.Resources
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import app.docs.util.highlightText
import app.docs.util.setFormattedDateText
import app.pdf3.dpToPx
import app.merge.ui.DispatchLambda
import app.merge.ui.SearchMergeResultHandler
import app.model.ImageItem
import app.sytafen.result.PdfLockSearchHandler
import app.pdf.adapter.SplitPdfViewHolder
import app.pdf.list2.PdfCardViewHolder
import app.ui.binding.CardItemBinding
import app.ui.binding.MultiStateBinding
import androidx.core.content.ContextCompat
import app.util8.ViewUtils.Companion.postGone
import app.util8.ViewUtils.Companion.postInvisible
import app.util8.ViewUtils.Companion.postVisible
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.syneza.cam.scanner.free.R
import timber.log.Timber
import java.io.File

class PdfListAdapter2 : RecyclerView.Adapter<RecyclerView.ViewHolder>, Filterable {
    /**
     * Called through ItemClickListener when a row is tapped; the viewType 0 and 2 branches cast it
     * to DispatchLambda while binding.
     */
    val onItemClick: Function2<Any?, Any?, Any?>
    /**
     * Fixed by the chosen constructor (0, 1 or 2); it decides the filter mode, the holder class
     * and the binding branch for every row.
     */
    val viewType: Int
    /**
     * Rows shown on screen; getItemCount and binding read this, and the filter replaces it.
     */
    var visibleItems: ArrayList<ImageItem> = ArrayList<ImageItem>()
    /**
     * The full list the filter searches.
     */
    var allItems: ArrayList<ImageItem> = ArrayList<ImageItem>()
    /**
     * Lowercased search text, read back through each holder to highlight titles; it stays "" until
     * a filter pass stores one.
     */
    var query: String = ""
    /**
     * Receives true from the filter when the filtered list is empty.
     */
    val layoutVisibilityCallback: Function1<Any?, Any?>

    /**
     * Receives whether any shown title contains the query, or false for an empty list or empty
     * query.
     */
    val onHighlightDetected: Function1<Any?, Any?>

    /**
     * Both fields get the same list object, so later changes to the caller's list show in both
     * until a filter pass with a non-empty query puts a new list into visibleItems.
     */
    fun submitList(list: ArrayList<ImageItem>) {
        this.visibleItems = list
        this.allItems = list
        notifyDataSetChanged()
    }

    /**
     * A new ListFilter is built on each call; viewType 2 maps to mode 3, whose branch casts the
     * callbacks to PdfLockSearchHandler.
     */
    override fun getFilter(): Filter {
        return when (viewType) {
            0 -> ListFilter(0, this)
            1 -> ListFilter(1, this)
            else -> ListFilter(3, this)
        }
    }

    override fun getItemCount(): Int {
        return visibleItems.size
    }

    /**
     * Every row uses the adapter-wide viewType, and a holder of an unexpected class is left
     * unbound. An Exception or Error while binding is logged with Timber, and the row keeps
     * whatever the recycled holder showed before.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        val itemClick: Function2<Any?, Any?, Any?> = onItemClick

        when (viewType) {
            0 -> {
                val item = visibleItems[i]
                if (holder is PdfViewHolder2) {
                    val pdfHolder = holder
                    val clickHandler = itemClick as DispatchLambda
                    try {
                        // A protected file shows the lock icon and hides the thumbnail as
                        // INVISIBLE, which keeps its space; otherwise the lock is GONE and the
                        // thumbnail visible.
                        if (item.passwordProtected == 1) {
                            postVisible(pdfHolder.lockIcon)
                            postInvisible(pdfHolder.thumbnail)
                        } else {
                            postGone(pdfHolder.lockIcon)
                            postVisible(pdfHolder.thumbnail)
                        }
                        // The title is the file name without extension, with the adapter's query
                        // marked in the primary color; a null path gives an empty title.
                        pdfHolder.title.text = highlightText(
                            ContextCompat.getColor(pdfHolder.title.context, R.color.primary),
                            item.dataPath?.let { File(it) }?.let { it1 ->
                                it1.nameWithoutExtension
                            } ?: "",
                            pdfHolder.adapter.query
                        )
                        // A null or empty label falls back to a fixed text.
                        pdfHolder.folderName.text = item.label?.takeIf { it.isNotEmpty() } ?: "Root directory"
                        // The thumbnail is center-cropped and rounded by 9 dp, with a placeholder
                        // drawable shown while it loads.
                        Glide.with(pdfHolder.thumbnail.context).load(item.thumbPath)
                            .transform(
                                CenterCrop(), RoundedCorners(dpToPx(9))
                            ).placeholder(2131231942).into(pdfHolder.thumbnail)
                        pdfHolder.date.setFormattedDateText(item.date)
                        // The listener captures the item and its position at bind time, together
                        // with the constant passed as its last argument.
                        pdfHolder.container.setOnClickListener(
                            ItemClickListener(
                                clickHandler,
                                item,
                                i,
                                1
                            )
                        )
                        // An isSelected of 1 picks one drawable; any other value picks the other.
                        pdfHolder.checkbox.setImageResource(if (item.isSelected == 1) 2131231527 else 2131232135)
                    } catch (e: Exception) {
                        Timber.e(e)
                    } catch (e: Error) {
                        Timber.e(e)
                    }
                }
            }

            1 -> {
                val item = visibleItems[i]
                if (holder is PdfCardViewHolder) {
                    val cardHolder = holder
                    try {
                        if (item.passwordProtected == 1) {
                            postVisible(cardHolder.lockIcon)
                            postInvisible(cardHolder.thumbnail)
                        } else {
                            postGone(cardHolder.lockIcon)
                            postVisible(cardHolder.thumbnail)
                        }
                        // This branch reads the query through the holder's clickHandler rather
                        // than through the adapter directly.
                        cardHolder.pdfTitle.text = highlightText(
                            ContextCompat.getColor(cardHolder.pdfTitle.context, R.color.primary),
                            item.dataPath?.let { File(it) }?.let { it1 ->
                                it1.nameWithoutExtension
                            } ?: "",
                            cardHolder.clickHandler.query
                        )
                        cardHolder.folderName.text = item.label?.takeIf { it.isNotEmpty() } ?: "Root directory"
                        Glide.with(cardHolder.thumbnail.context).load(item.thumbPath)
                            .transform(
                                CenterCrop(), RoundedCorners(dpToPx(9))
                            ).placeholder(2131231942).into(cardHolder.thumbnail)
                        cardHolder.pdfDate.setFormattedDateText(item.date)
                        // Passes 3 as the listener's last argument, where the list branch passes 1
                        // and the split branch 12.
                        cardHolder.container.setOnClickListener(
                            ItemClickListener(
                                itemClick,
                                item,
                                i,
                                3
                            )
                        )
                    } catch (e: Exception) {
                        Timber.e(e)
                    } catch (e: Error) {
                        Timber.e(e)
                    }
                }
            }

            else -> {
                val item = visibleItems[i]
                // Rows of this branch have no lock icon and no checkbox handling.
                if (holder is SplitPdfViewHolder) {
                    val splitPdfViewHolder = holder
                    val imageView = splitPdfViewHolder.thumbnail
                    val clickHandler = itemClick as DispatchLambda
                    try {
                        splitPdfViewHolder.title.text = highlightText(
                            ContextCompat.getColor(splitPdfViewHolder.title.context, R.color.primary),
                            item.dataPath?.let { File(it) }?.let { it1 ->
                                it1.nameWithoutExtension
                            } ?: "",
                            splitPdfViewHolder.listener.query
                        )
                        splitPdfViewHolder.folderName.text =
                            item.label?.takeIf { it.isNotEmpty() } ?: "Root directory"
                        Glide.with(imageView.context).load(item.thumbPath)
                            .transform(
                                CenterCrop(), RoundedCorners(dpToPx(9))
                            ).placeholder(2131231942).into(imageView)
                        splitPdfViewHolder.date.setFormattedDateText(item.date)
                        splitPdfViewHolder.container.setOnClickListener(
                            ItemClickListener(
                                clickHandler,
                                item,
                                i,
                                12
                            )
                        )
                    } catch (e: Exception) {
                        Timber.e(e)
                    } catch (e: Error) {
                        Timber.e(e)
                    }
                }
            }
        }
    }

    /**
     * The view-type argument is ignored and the adapter's own viewType picks the holder; viewType
     * 1 and 2 both inflate CardItemBinding but wrap it in different holder classes, each given
     * this adapter.
     */
    override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> PdfViewHolder2(
                this,
                MultiStateBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent
                )
            )
            1 -> PdfCardViewHolder(
                this,
                CardItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent
                )
            )
            else -> SplitPdfViewHolder(
                this,
                CardItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent
                )
            )
        }
    }

    /**
     * The three constructors differ only in parameter types; SearchMergeResultHandler callbacks
     * with a DispatchLambda select viewType 0, which the filter serves with mode 0.
     */
    constructor(
        adapterOnClick: DispatchLambda,
        layoutVisibilityCallback: SearchMergeResultHandler,
        onHighlightDetected: SearchMergeResultHandler
    ) : super() {
        this.viewType = 0
        this.onItemClick = adapterOnClick
        this.layoutVisibilityCallback = layoutVisibilityCallback
        this.onHighlightDetected = onHighlightDetected
        this.visibleItems = ArrayList()
        this.allItems = ArrayList()
        this.query = ""
    }
    /**
     * PdfLockSearchHandler callbacks select viewType 2, which the filter serves with mode 3 and
     * binding with SplitPdfViewHolder.
     */
    constructor(
        adapterOnClick: DispatchLambda,
        layoutVisibilityCallback: PdfLockSearchHandler,
        onHighlightDetected: PdfLockSearchHandler
    ) : super() {
        this.viewType = 2
        this.onItemClick = adapterOnClick
        this.layoutVisibilityCallback = layoutVisibilityCallback
        this.onHighlightDetected = onHighlightDetected
        this.query = ""
        this.visibleItems = ArrayList()
        this.allItems = ArrayList()
    }
    /**
     * viewType 1 accepts any Function2, and its binding passes onItemClick on without a cast.
     */
    constructor(
        adapterOnClick: Function2<Any?, Any?, Any?>,
        layoutVisibilityCallback: Function1<Any?, Any?>,
        onHighlightDetected: Function1<Any?, Any?>
    ) : super() {
        this.viewType = 1
        this.onItemClick = adapterOnClick
        this.layoutVisibilityCallback = layoutVisibilityCallback
        this.onHighlightDetected = onHighlightDetected
        this.query = ""
        this.visibleItems = ArrayList()
        this.allItems = ArrayList()
    }
}
