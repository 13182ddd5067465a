/*
 * Row holder for the compact tools list; unlike ToolAnimViewHolder, its icon is the binding's
 * trailing view and its fire marker is the leading view.
 */
package app.cropping

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import layouts.IncludeBinding

class ToolFireViewHolder(binding: IncludeBinding) :
    RecyclerView.ViewHolder(binding.root as LinearLayout) {
    val iconView: ImageView = binding.trailingView as ImageView
    val nameView: TextView = binding.labelView as TextView
    val itemLayout: LinearLayout = binding.content as LinearLayout
    val fireView: ImageView = binding.leadingView as ImageView
}
