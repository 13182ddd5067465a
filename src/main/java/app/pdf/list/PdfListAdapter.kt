/*
 * Shows ImageItem rows through a ListAdapter diffed with PdfItemDiffCallback type 0. Each row
 * binds to a PdfViewHolder built from one MultiStateBinding layout, whatever the view type. Taps
 * on a row's container go through ItemClickListener kind 0 to adapterOnClick, and the checkbox
 * shows only when isItemSelectionAllowed is true.
 */
package app.pdf.list

import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.docs.util.setFormattedDateText
import app.logging.Logger3
import app.merge.ui.DispatchLambda
import app.model.ImageItem
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import app.ui.binding.MultiStateBinding
import files.FileUtils
import app.util8.ViewUtils
import com.syneza.cam.scanner.free.R
import java.io.File

class PdfListAdapter(val isItemSelectionAllowed : Boolean, val adapterOnClick : DispatchLambda) : ListAdapter<Any, RecyclerView.ViewHolder>(
    PdfItemDiffCallback(0)
) {


    override fun onBindViewHolder(holder : RecyclerView.ViewHolder, position : Int) {
        val item = getItem(position) as ImageItem
        (holder as PdfViewHolder).apply {
            checkbox.visibility = if (isItemSelectionAllowed) View.VISIBLE else View.GONE
            try {
                // a protected file shows the lock icon instead of its thumbnail
                if (item.passwordProtected == 1) {
                    ViewUtils.postVisible(lockIcon)
                    ViewUtils.postInvisible(thumbnail)
                } else {
                    ViewUtils.postGone(lockIcon)
                    ViewUtils.postVisible(thumbnail)
                }
                // The title is the file's display name, or is cleared when dataPath is null, and a
                // null or empty bucket name shows the fixed label instead.
                title.setText(if (item.dataPath != null) FileUtils.getDisplayName(File(item.dataPath!!)) else null)
                var bucket_name = item.bucketName
                folderName.text =
                    if (bucket_name == null || bucket_name.isEmpty()) "Root directory" else bucket_name
                // The corner radius converts 9 dp to pixels with the system density and integer
                // division: at 440 dpi, 9*440/160 gives 24 px. The placeholder shows while the
                // thumbnail loads.
                com.bumptech.glide.Glide.with(thumbnail.context).load(item.thumbPath)
                    .transform(
                        CenterCrop(),
                        RoundedCorners(
                            9 * Resources.getSystem().displayMetrics.densityDpi / 160
                        )
                    )
                    .placeholder(R.drawable.pdf_new).into(thumbnail)
                date.setFormattedDateText(item.date)
                // The listener keeps the position from this bind, not a live adapter position.
                container.setOnClickListener(
                    ItemClickListener(adapterOnClick, item, position, 0)
                )
                checkbox.setImageResource(if (item.isSelected == 1) 2131231527 else 2131232135)

            } catch (e : Exception) {
                Logger3.logger.e(e)
            } catch (e : Error) {
                Logger3.logger.e(e)
            }
        }
    }

    override fun onCreateViewHolder(parent : ViewGroup, viewType : Int): RecyclerView.ViewHolder {
        return PdfViewHolder(
            MultiStateBinding.inflate(
                LayoutInflater.from(parent.context),
                parent
            )
        )
    }
}
