/*
 * Row holder keeping its ThumbnailAdapter and ViewHolderWrapper binding; clMain becomes the item
 * view.
 */
package app.cropping

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.view.ViewHolderWrapper

class ThumbnailViewHolder(
    val adapter: ThumbnailAdapter,
    val binding: ViewHolderWrapper
) : RecyclerView.ViewHolder(binding.clMain as ConstraintLayout)
