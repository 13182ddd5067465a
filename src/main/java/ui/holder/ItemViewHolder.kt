package ui.holder

import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.ads2.ToolbarBinding2
import app.signature.FileListAdapter

/**
 * The item view is binding.root, which must be a FrameLayout.
 */
class ItemViewHolder(val viewModel: FileListAdapter,
val binding: ToolbarBinding2) : RecyclerView.ViewHolder(binding.root as FrameLayout)
