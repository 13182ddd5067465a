/*
 * Shows favourite documents and PDFs in a RecyclerView, as a grid or a list chosen by the grid
 * flag. submitDocuments wraps raw MyDocument and ImageItem objects in DocumentItem and PdfItem
 * before handing them to ListAdapter for diffing. Both onCreateViewHolder and onBindViewHolder
 * read grid: it picks DocumentViewHolder or PdfViewHolder and the matching bind branch. A full
 * bind fills lock state, thumbnail, title, date, favourite visibility and selection, while the
 * payload overload redraws only selection state for the "selection" and "selection_mode" payloads.
 */
package app.favourite

import android.os.Parcelable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.docs.util.setFormattedDateText
import files.FileUtils
import app.logging.Logger3 as Logger
import app.model.ImageItem
import app.pdf.list.PdfItemDiffCallback
import app.text.StringUtils
import app.ui.binding.ScanItemBinding
import app.layouts.ActivityBinding
import app.util8.ViewUtils
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import java.io.File

/**
 * adapterOnClick and favoriteEnabled are passed unchanged into every view holder this adapter
 * creates.
 */
class FavouriteAdapter(
    val adapterOnClick: (Any, FavouriteAction, Int) -> Unit,
    var grid: Boolean,
    val favoriteEnabled: Boolean = false,
) :
    ListAdapter<FavouriteListItem, RecyclerView.ViewHolder>(
        PdfItemDiffCallback(2) as DiffUtil.ItemCallback<FavouriteListItem>
    ) {

    /**
     * Widened to public so code outside the adapter can read the item at a position.
     */
    public override fun getItem(position: Int): FavouriteListItem = super.getItem(position)


    /**
     * Changing this does not redraw rows by itself; rows pick it up on their next full bind or on
     * a "selection_mode" payload.
     */
    @JvmField var selectionMode = false
    /**
     * Each MyDocument becomes a DocumentItem and each ImageItem a PdfItem, so [doc, pdf] is
     * submitted as [DocumentItem, PdfItem]. Any other element throws IllegalArgumentException
     * during mapping, so nothing from that call is submitted.
     */
    fun submitDocuments(dataSet: List<Any>) {
        submitList(dataSet.map { item ->
            when (item) {
                is MyDocument -> DocumentItem(item)
                is ImageItem -> PdfItem(item)
                else -> throw IllegalArgumentException("Unknown item type: ${item::class.simpleName}")
            }
        })
    }

    // Provide the layout IDs for different view types
    override fun getItemViewType(position: Int): Int {
        // The view type is a layout resource id and is the same for every position;
        // onCreateViewHolder ignores it and reads grid directly.
        return if (grid) {
            R.layout.scan_item
        } else {
            R.layout.activity_pdf_item
        }
    }

    // Bind data to the views in onBindViewHolder
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        // Used as an expression without an else branch, so this when covers every subtype of
        // FavouriteListItem.
        val itemData: Parcelable = when (item) {
            is DocumentItem -> item.document
            is PdfItem -> item.pdf
        }
        if (grid) {
            // The cast relies on onCreateViewHolder having chosen the holder class from the same
            // grid flag.
            val itemHolder = holder as DocumentViewHolder
            val selectionMode = selectionMode
            try {
                val path =
                    if (itemData is MyDocument) itemData.thumb_path else if (itemData is ImageItem) itemData.thumbPath else ""
                // Documents count as locked when StringUtils.isLocked accepts their thumbnail
                // path; PDFs count as locked only when passwordProtected is exactly 1.
                val locked = if (itemData is MyDocument) {
                    StringUtils.isLocked(itemData.thumb_path)
                } else if (itemData is ImageItem) {
                    itemData.passwordProtected == 1
                } else {
                    false
                }
                val lockIcon = itemHolder.lockIcon
                val thumbnail = itemHolder.thumbnail

                // A locked item shows the lock icon and hides the thumbnail, but the thumbnail
                // image is still loaded below.
                if (locked) {
                    ViewUtils.postVisible(lockIcon)
                    ViewUtils.postInvisible(thumbnail)
                } else {
                    ViewUtils.postGone(lockIcon)
                    ViewUtils.postVisible(thumbnail)
                }


                ViewUtils.loadImage(thumbnail, path)

                with(itemHolder) {
                    // Documents show doc_title; PDFs show the display name of their data file,
                    // which is built from an empty path when dataPath is null.
                    itemHolder.titleView.text = if (itemData is MyDocument) {
                        itemData.doc_title
                    } else if (itemData is ImageItem) {
                        FileUtils.displayName(File(itemData.dataPath ?: ""))
                    } else {
                        "Unknown"  // Handle default case
                    }
                }
                with(itemHolder) {
                    if (itemData is MyDocument) {
                        dateView.setFormattedDateText(itemData.date_modified)
                    } else if (itemData is ImageItem) {
                        dateView.setFormattedDateText(itemData.date)
                    }
                }

                // This favourite visibility is set first, and updateSelectionMode runs last, so in
                // selection mode the favourite view ends up gone.
                if (itemHolder.favorite) {
                    ViewUtils.postVisible(itemHolder.favoriteView)
                } else {
                    ViewUtils.postInvisible(itemHolder.favoriteView)
                }

                holder.updateSelectionMode(itemData, selectionMode)
            } catch (e: Exception) {
                Logger.root.e(e)
            } catch (e: Error) {
                Logger.root.e(e)
            }
        } else {
            val itemHolder = holder as PdfViewHolder
            val selectionMode = selectionMode
            try {
                val dateView = itemHolder.dateView
                val titleView = itemHolder.titleView
                val lockIcon = itemHolder.lockIcon
                val thumbnail = itemHolder.thumbnail


                // The list branch repeats the lock, thumbnail, title and date logic inline for
                // each type; any other type leaves those views as they were.
                if (itemData is MyDocument) {
                    if (StringUtils.isLocked(itemData.thumb_path)) {
                        ViewUtils.postVisible(lockIcon)
                        ViewUtils.postInvisible(thumbnail)
                    } else {
                        ViewUtils.postGone(lockIcon)
                        ViewUtils.postVisible(thumbnail)
                    }

                    ViewUtils.loadImage(thumbnail, itemData.thumb_path)

                    titleView.text = itemData.doc_title
                    dateView.setFormattedDateText(itemData.date_modified)

                } else if (itemData is ImageItem) {
                    if (itemData.passwordProtected == 1) {
                        ViewUtils.postVisible(lockIcon)
                        ViewUtils.postInvisible(thumbnail)
                    } else {
                        ViewUtils.postGone(lockIcon)
                        ViewUtils.postVisible(thumbnail)
                    }

                    ViewUtils.loadImage(thumbnail, itemData.thumbPath)

                    titleView.text = FileUtils.displayName(File(itemData.dataPath ?: ""))
                    dateView.setFormattedDateText(itemData.date)
                }

                if (itemHolder.favorite) {
                    ViewUtils.postVisible(itemHolder.favoriteView)
                } else {
                    ViewUtils.postInvisible(itemHolder.favoriteView)
                }
                itemHolder.updateSelectionMode(itemData, selectionMode)
            } catch (e: Exception) {
                Logger.root.e(e)
            } catch (e: Error) {
                Logger.root.e(e)
            }
        }
    }


    // Return the appropriate ViewHolder in onCreateViewHolder
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val adapterOnClick = this.adapterOnClick
        val grid = this.grid
        val favoriteEnabled = this.favoriteEnabled
        return if (grid) {
            val binding = ScanItemBinding.inflate(LayoutInflater.from(parent.context), parent)
            DocumentViewHolder(binding, adapterOnClick, this, favoriteEnabled)
        } else {
            val binding = ActivityBinding.inflateWithParent(LayoutInflater.from(parent.context), parent)
            PdfViewHolder(binding, adapterOnClick, this, favoriteEnabled)
        }
    }

    /**
     * RecyclerView passes the payloads given to notifyItemChanged; an empty list means a full
     * bind, which super sends to the two-argument onBindViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            // No payload, so do a full bind
            super.onBindViewHolder(holder, position, payloads)
        } else {
            val item = getItem(position)
            val itemData: Parcelable = when (item) {
                is DocumentItem -> item.document
                is PdfItem -> item.pdf
            }

            // Handle selection-only update
            if (payloads.contains("selection")) {
                if (grid) {
                    val itemHolder = holder as DocumentViewHolder
                    itemHolder.updateSelection(itemData)
                } else {
                    val itemHolder = holder as PdfViewHolder
                    itemHolder.updateSelection(itemData)
                }
                return
            }

            // Handle selection mode toggle
            if (payloads.contains("selection_mode")) {
                if (grid) {
                    val itemHolder = holder as DocumentViewHolder
                    itemHolder.updateSelectionMode(itemData, selectionMode)
                } else {
                    val itemHolder = holder as PdfViewHolder
                    itemHolder.updateSelectionMode(itemData, selectionMode)
                }
                return
            }

            // Favorite payload needs no rebinding
            if (payloads.contains("favorite")) {
                if (grid) {
                    holder as DocumentViewHolder
                } else {
                    holder as PdfViewHolder
                }
                return
            }

            // Payloads that are not recognised fall back to a full bind.
            super.onBindViewHolder(holder, position, payloads)
        }
    }

}
