package app.docs.ui

import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import binding.IncludeBinding

/**
 * ViewHolder for split results.
 *
 * @param binding The ViewBinding for the item view
 *
 * @property root Root ConstraintLayout of the item
 * @property thumbnail ImageView for PDF thumbnail
 * @property titleView TextView for PDF title
 * @property saveAtView TextView for save location
 * @property checkIcon ImageView for selection indicator
 */
class SplitResultViewHolder(binding: IncludeBinding) : RecyclerView.ViewHolder(binding.root as ConstraintLayout) {
    val thumbnail: ImageView = binding.fourth as ImageView
    val titleView: TextView = binding.fifth as TextView
    val saveAtView: TextView = binding.third as TextView
    val checkIcon: ImageView = binding.second as ImageView
    /**
     * This root is the first slot of the binding, which need not be the same view as binding.root
     * given to the superclass. Every cast here throws if the layout holds another view type.
     */
    val root: ConstraintLayout = binding.first as ConstraintLayout
}
