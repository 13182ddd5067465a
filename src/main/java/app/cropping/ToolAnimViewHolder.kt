/*
 * Row holder for the vertical tools list: it exposes the icon, name, tappable layout and Lottie
 * badge animation from the binding, and fails with ClassCastException if a view has another type.
 */
package app.cropping

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView

import layouts.IncludeBinding

class ToolAnimViewHolder(binding: IncludeBinding) :

    RecyclerView.ViewHolder(binding.root as LinearLayout) {
    val iconView: ImageView = binding.leadingView as ImageView
    val nameView: TextView = binding.labelView as TextView
    val itemLayout: LinearLayout = binding.content as LinearLayout
    val animView: LottieAnimationView = binding.trailingView as LottieAnimationView
}
