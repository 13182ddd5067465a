package app.setting.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.syneza.cam.scanner.free.databinding.ItemHomeProCardBinding

/** A pro card with its running shine and icon animators. */
class ProCardViewHolder(
    val adapter: ProCardAdapter,
    val binding: ItemHomeProCardBinding,
) : RecyclerView.ViewHolder(binding.root) {
    var shineAnimator: ValueAnimator? = null
    var iconAnimator: AnimatorSet? = null
    var iconAnimationPending = false

    fun stopShine() {
        shineAnimator?.cancel()
        shineAnimator = null
    }

    fun stopIcon() {
        iconAnimator?.removeAllListeners()
        iconAnimator?.cancel()
        iconAnimator = null
    }

    /** Start and end offsets that sweep [shine] across [width], from the reading side. */
    fun computeShineRange(shine: View, width: Int, isRtl: Boolean): Pair<Float, Float> {
        val start = -shine.width.toFloat()
        val end = width.toFloat()
        return if (isRtl) end to start else start to end
    }

    fun shineRange(shine: View, width: Int, isRtl: Boolean) = computeShineRange(shine, width, isRtl)
}

/** Moves both shines by the animated progress, each between its own start and end. */
class ShineAnimatorUpdater(
    val progressPerFrame: Float,
    val proShine: View,
    val proStartX: Float,
    val proEndX: Float,
    val ctaShine: View,
    val ctaStartX: Float,
    val ctaEndX: Float,
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val progress = (animation.animatedValue as Float) * progressPerFrame
        proShine.translationX = proStartX + (proEndX - proStartX) * progress
        ctaShine.translationX = ctaStartX + (ctaEndX - ctaStartX) * progress
    }
}

/** After the drop-in, wobble and drop-out run, the icon rests below the card and the set is let go. */
class IconDropListener(
    val holder: ProCardViewHolder,
    val icon: ImageView,
    val dropDistance: Float,
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        icon.translationY = dropDistance
        icon.rotation = 0f
        if (holder.iconAnimator === animation) holder.iconAnimator = null
    }
}

/** Starts the icon animation once the icon has been laid out. */
class HomeSource(
    val view: View,
    val holder: ProCardViewHolder,
    val icon: View,
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View?, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int,
    ) {
        if (icon.width > 0) {
            view.removeOnLayoutChangeListener(this)
            holder.iconAnimationPending = true
            holder.adapter.onViewAttachedToWindow(holder)
        }
    }
}
