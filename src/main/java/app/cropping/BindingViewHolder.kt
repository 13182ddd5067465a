/*
 * RecyclerView holder for an ImageFilterHelper binding; its owner, cast to ConstraintLayout, is
 * the item view.
 */
package app.cropping

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.ads2.ImageFilterHelper

class BindingViewHolder(
    val binding: ImageFilterHelper
) : RecyclerView.ViewHolder(binding.owner as ConstraintLayout)
