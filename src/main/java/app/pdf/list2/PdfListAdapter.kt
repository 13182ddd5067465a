/*
 * Shows PDF items in a RecyclerView in one of three row styles, chosen once by which constructor
 * receives the click target. The private constructor stores a style code that both
 * onCreateViewHolder and onBindViewHolder use to pick the holder class and the cast of the click
 * target, plus a diff kind for PdfItemDiffCallback. Each bind fills the title, folder, a Glide
 * thumbnail and the date, then attaches a click listener.
 */
package app.pdf.list2

import app.pdf3.dpToPx
import app.pdf3.formatDate
import com.syneza.cam.scanner.free.R
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.docs.ui.SplitMainViewHolder
import app.docs.util.setFormattedDateText
import app.language2.LanguageItemClickListener
import app.merge.ui.DispatchLambda
import app.sytafen.result.PdfLockMainCallback
import app.model.ImageItem
import app.pdf.adapter.SytaFenViewHolder
import app.pdf.list.ItemClickListener
import app.pdf.list.PdfItemDiffCallback
import app.split.PdfModelActionHandler
import app.ui.binding.CardItemBinding
import app.util8.ViewUtils.Companion.postGone
import app.util8.ViewUtils.Companion.postInvisible
import app.util8.ViewUtils.Companion.postVisible
import androidx.recyclerview.widget.DiffUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import timber.log.Timber
import java.io.File

/**
 * adapterOnClick is typed Any and each bind branch casts it to its constructor's type, so the
 * style code and the click target must match; the three public constructors keep them paired.
 */
class PdfListAdapter private constructor(
    private val viewType: Int,
    private val adapterOnClick: Any,
    diffKind: Int
) : ListAdapter<ImageItem, RecyclerView.ViewHolder>(PdfItemDiffCallback(diffKind) as DiffUtil.ItemCallback<ImageItem>) {


    /**
     * Dispatch lambda: plain item rows (style 0), diff kind 1.
     */
    constructor(k: DispatchLambda) : this(0, k,1)

    /**
     * Lock callback: rows use SytaFenViewHolder (the else branch), diff kind 4.
     */
    constructor(k: PdfLockMainCallback) : this(2, k,4)

    /**
     * Action handler: split rows using SplitMainViewHolder (style 1), diff kind 3.
     */
    constructor(k: PdfModelActionHandler) : this(1, k,3)

     /**
      * The RecyclerView viewType parameter is ignored; the style fixed at construction decides, so
      * all rows of one adapter share a holder class. The lock style inflates the full card layout,
      * the others the compact one.
      */
     public override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return when (this.viewType) {
            0 -> PdfItemViewHolder(
                CardItemBinding.inflateCompact(LayoutInflater.from(parent.context), parent)
            )

            1 -> SplitMainViewHolder(CardItemBinding.inflateCompact(LayoutInflater.from(parent.context), parent))

            else -> SytaFenViewHolder(CardItemBinding.inflate(LayoutInflater.from(parent.context), parent))
        }
    }


    public override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // Each branch casts holder to the class onCreateViewHolder built for this style and reads
        // the item at position from currentList.
        when (this.viewType) {
            0 -> {
                val h = holder as PdfItemViewHolder
                val pdfModel = currentList[position]
                val clickHandler = adapterOnClick as DispatchLambda

                try
                {
                    // A passwordProtected value of 1 shows the lock and hides the thumbnail while
                    // keeping its space; any other value removes the lock from layout.
                    if (pdfModel.passwordProtected == 1) {
                        postVisible(h.lockIcon)
                        postInvisible(h.thumbnail)
                    } else {
                        postGone(h.lockIcon)
                        postVisible(h.thumbnail)
                    }

                    // The title is the file name without extension, e.g. /docs/report.pdf shows
                    // report; a null path sets null text.
                    h.pdfTitle.text = pdfModel.dataPath?.let { File(it).nameWithoutExtension }
                    // A null or empty bucket name falls back to the fixed label.
                    h.folderName.text =
                        pdfModel.bucketName?.takeIf { it.isNotEmpty() } ?: "Root directory"

                    // The thumbnail is center-cropped with 9 dp corners converted to pixels, and
                    // shows a placeholder while loading.
                    Glide.with(h.thumbnail.context)
                        .load(pdfModel.thumbPath)
                        .transform(
                            CenterCrop(), RoundedCorners(
                                dpToPx(9)
                            )
                        )
                        .placeholder(R.drawable.placeholder_2x1)
                        .into(h.thumbnail)

                    // A null date sets empty text, so a recycled row does not keep the previous
                    // date.
                    h.pdfDate.text =
                        pdfModel.date?.let { it.formatDate().toString() } ?: ""

                    // The listener gets the item, its bind-time position and the code 2, where the
                    // split branch passes 7.
                    val listener = ItemClickListener(clickHandler, pdfModel, position, 2)
                    h.container.setOnClickListener(listener)

                } catch (e: Exception)
                {
                    // Error is caught as well as Exception, so even failures such as out-of-memory
                    // are only logged, and fields set before the failure stay on the row.
                    Timber.e(e)
                } catch (e: Error)
                {
                    Timber.e(e)
                }

            }
            // Split style uses the same lock, title, folder and thumbnail logic, but formats dates
            // through setFormattedDateText and attaches clicks to folderLayout.
            1 -> {
                val holderActual = holder as SplitMainViewHolder
                val pdfModel = currentList[position]
                val clickHandler = adapterOnClick as PdfModelActionHandler

                try
                    {
                        if (pdfModel.passwordProtected == 1) {
                            postVisible(holderActual.lockIcon)
                            postInvisible(holderActual.thumbnail)
                        } else {
                            postGone(holderActual.lockIcon)
                            postVisible(holderActual.thumbnail)
                        }

                        holderActual.titleView.text =
                            pdfModel.dataPath?.let { File(it).nameWithoutExtension }
                        holderActual.folderNameView.text =
                            pdfModel.bucketName?.takeIf { it.isNotEmpty() } ?: "Root directory"

                        Glide.with(holderActual.thumbnail.context)
                            .load(pdfModel.thumbPath)
                            .transform(
                                CenterCrop(), RoundedCorners(
                                    dpToPx(9)
                                )
                            )
                            .placeholder(R.drawable.placeholder_2x1)
                            .into(holderActual.thumbnail)

                        holderActual.dateView.setFormattedDateText(pdfModel.date)

                        val listener = ItemClickListener(clickHandler, pdfModel, position, 7)
                        holderActual.folderLayout.setOnClickListener(listener)

                    } catch (e: Exception) {
                        Timber.e(e)
                    } catch (e: Error) {
                        Timber.e(e)
                    }
            }
            else -> {
                // Lock style leaves lock and thumbnail visibility untouched, and its clicks go
                // through LanguageItemClickListener with code 1 and the item but no position.
                val holderActual = holder as SytaFenViewHolder
                val pdfModel = currentList[position]
                val thumbnailView = holderActual.thumbnail
                val clickCallback = adapterOnClick as PdfLockMainCallback

                try
                {
                    holderActual.title.text = pdfModel.dataPath?.let { File(it).nameWithoutExtension }
                    holderActual.folderName.text =
                        pdfModel.bucketName?.takeIf { it.isNotEmpty() } ?: "Root directory"

                    Glide.with(thumbnailView.context)
                        .load(pdfModel.thumbPath)
                        .transform(
                            CenterCrop(), RoundedCorners(
                                dpToPx(9)
                            )
                        )
                        .placeholder(R.drawable.placeholder_2x1)
                        .into(thumbnailView)

                    holderActual.date.setFormattedDateText(pdfModel.date)

                    holderActual.container.setOnClickListener(
                        LanguageItemClickListener(
                            1,
                            clickCallback,
                            pdfModel
                        )
                    )

                } catch (e: Exception)
                {
                    Timber.e(e)
                } catch (e: Error)
                {
                    Timber.e(e)
                }
            }
        }
    }

}
