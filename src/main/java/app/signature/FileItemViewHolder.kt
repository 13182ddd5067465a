/*
 * Holds one FileListAdapter row, with the binding's primary FrameLayout as its item view.
 */
package app.signature

import androidx.recyclerview.widget.RecyclerView
import android.widget.FrameLayout
import watermark.ui.AppBindings

class FileItemViewHolder(
val adapter: FileListAdapter,
val binding: AppBindings
) : RecyclerView.ViewHolder(binding.primary as FrameLayout)
