/*
 * Binds pro cards by taking each adapter position modulo the list size, and each bound card
 * reports clicks with its real list index. When a holder attaches, the adapter starts two
 * repeating shine sweeps and a one-shot icon drop-and-wobble on it. If the views have no size yet,
 * it hands these to layout-change listeners instead. Detaching and recycling both stop the
 * holder's animations through stopShine and stopIcon.
 */
package app.setting.ui

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator

import androidx.recyclerview.widget.RecyclerView

import app.filter.LayoutChangeHandler
import app.docs.util.isRtlLayout

import com.syneza.cam.scanner.free.databinding.ItemHomeProCardBinding

/**
 * RecyclerView adapter for the looping carousel of pro cards.
 */
class ProCardAdapter(
    val items: List<ProCardItem>,
    val onCardClick: (Int) -> Unit
) : RecyclerView.Adapter<ProCardViewHolder>() {

    // The cards repeat endlessly, so a non-empty list reports a practically unbounded count.
    override fun getItemCount(): Int {
        return if (items.isEmpty()) 0 else Int.MAX_VALUE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProCardViewHolder {
        val binding = ItemHomeProCardBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        // Clip the card and its shine frame to their outlines.
        binding.card.clipToOutline = true
        binding.shineFrame.clipToOutline = true
        return ProCardViewHolder(this, binding)
    }

    override fun onBindViewHolder(holder: ProCardViewHolder, position: Int) {
        // items.size is not zero here, because getItemCount reports 0 for an empty list and
        // nothing is bound. With 3 items, position 7 binds item 1.
        val index = position % items.size
        val item = items[index]
        holder.binding.apply {
            cardBackground.setBackgroundResource(item.backgroundRes)
            title.setText(item.title)
            subtitle.setText(item.subtitle)
            icon.setImageResource(item.iconRes)
            // The click reports the list index, not the virtual position.
            card.setOnClickListener { onCardClick(index) }
        }
    }

    override fun onViewAttachedToWindow(holder: ProCardViewHolder) {
        super.onViewAttachedToWindow(holder)
        val vh = holder
        with(vh.binding) {
            // The shine starts at once if the card has a width or has finished layout; otherwise
            // it waits for a layout pass.
            if (card.width > 0) {
                // stopShine runs before vh.shineAnimator is replaced, so the previous animator is
                // handled before its reference is lost.
                vh.stopShine()
                val isRtl = card.context.isRtlLayout()
                // Each shine gets its own start and end X from its container's width and the
                // layout direction: the pro shine spans the card and the CTA shine spans the shine
                // frame.
                val (proStartX, proEndX) = vh.computeShineRange(proShine, card.width, isRtl)
                val (ctaStartX, ctaEndX) = vh.computeShineRange(ctaShine, shineFrame.width, isRtl)
                // Both shines are moved to their start offset before they become visible.
                proShine.translationX = proStartX
                proShine.visibility = View.VISIBLE
                ctaShine.translationX = ctaStartX
                ctaShine.visibility = View.VISIBLE
                // Progress runs from 0 to 1 linearly over 1500 ms and repeats until the animator
                // is stopped. The updater receives both shine ranges.
                vh.shineAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
                    duration = 1500L
                    repeatCount = ValueAnimator.INFINITE
                    interpolator = LinearInterpolator()
                    // progressPerFrame is 1500f divided by the 1500 ms duration, which is 1.0.
                    addUpdateListener(
                        ShineAnimatorUpdater(
                            progressPerFrame = 1500f / duration,
                            proShine = proShine,
                            proStartX = proStartX,
                            proEndX = proEndX,
                            ctaShine = ctaShine,
                            ctaStartX = ctaStartX,
                            ctaEndX = ctaEndX
                        )
                    )
                    start()
                }
            } else if (card.isLaidOut && !card.isLayoutRequested) {
                vh.stopShine()
                val isRtl = card.context.isRtlLayout()
                val (proStartX, proEndX) = vh.computeShineRange(proShine, card.width, isRtl)
                val (ctaStartX, ctaEndX) = vh.computeShineRange(ctaShine, shineFrame.width, isRtl)
                proShine.translationX = proStartX
                proShine.visibility = View.VISIBLE
                ctaShine.translationX = ctaStartX
                ctaShine.visibility = View.VISIBLE
                vh.shineAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
                    duration = 1500L
                    repeatCount = ValueAnimator.INFINITE
                    interpolator = LinearInterpolator()
                    addUpdateListener(
                        ShineAnimatorUpdater(
                            progressPerFrame = 1500f / duration,
                            proShine = proShine,
                            proStartX = proStartX,
                            proEndX = proEndX,
                            ctaShine = ctaShine,
                            ctaStartX = ctaStartX,
                            ctaEndX = ctaEndX
                        )
                    )
                    start()
                }
            } else {
                // Neither condition holds yet, so a LayoutChangeHandler holding the card and the
                // holder is added as a layout-change listener.
                card.addOnLayoutChangeListener(LayoutChangeHandler(1, card, vh))
            }

            // Drop the icon in, wobble it and drop it out again once the icon has been laid out.
            if (vh.binding.icon.width > 0) {
                // Stops any earlier icon animation and clears the pending flag before the new
                // sequence is built.
                vh.stopIcon()
                vh.iconAnimationPending = false
                // This is the distance from the icon's top to the card's bottom edge. With a 300
                // px card and the icon at top 80, it is 220, which moves the icon's top down to
                // the card's bottom edge.
                val dropDistance = (card.height - icon.top).toFloat()
                icon.translationY = dropDistance
                val dropIn = ObjectAnimator.ofFloat(icon, View.TRANSLATION_Y, dropDistance, 0f).apply {
                    duration = 600L
                    interpolator = DecelerateInterpolator()
                }
                // The pivot sits at the bottom centre, so the rotation rocks the icon on its base.
                icon.pivotX = icon.width / 2f
                icon.pivotY = icon.height.toFloat()
                // Rotation keyframes in degrees alternate direction with shrinking size and settle
                // back at 0.
                val wobble = ObjectAnimator.ofFloat(
                    icon, View.ROTATION, 0f, 8f, -7f, 5f, -3f, 2f, 0f
                ).apply {
                    duration = 2200L
                }
                val dropOut = ObjectAnimator.ofFloat(icon, View.TRANSLATION_Y, 0f, dropDistance).apply {
                    duration = 600L
                    interpolator = AccelerateInterpolator()
                }
                // The three parts play in order for 600 + 2200 + 600 = 3400 ms. IconDropListener
                // receives the holder, the icon and the drop distance.
                vh.iconAnimator = AnimatorSet().apply {
                    playSequentially(dropIn, wobble, dropOut)
                    addListener(IconDropListener(vh, icon, dropDistance))
                    start()
                }
            } else if (vh.binding.icon.isLaidOut && !vh.binding.icon.isLayoutRequested) {
                vh.stopIcon()
                vh.iconAnimationPending = false
                val dropDistance = (card.height - icon.top).toFloat()
                icon.translationY = dropDistance
                val dropIn = ObjectAnimator.ofFloat(icon, View.TRANSLATION_Y, dropDistance, 0f).apply {
                    duration = 600L
                    interpolator = DecelerateInterpolator()
                }
                icon.pivotX = icon.width / 2f
                icon.pivotY = icon.height.toFloat()
                val wobble = ObjectAnimator.ofFloat(
                    icon, View.ROTATION, 0f, 8f, -7f, 5f, -3f, 2f, 0f
                ).apply {
                    duration = 2200L
                }
                val dropOut = ObjectAnimator.ofFloat(icon, View.TRANSLATION_Y, 0f, dropDistance).apply {
                    duration = 600L
                    interpolator = AccelerateInterpolator()
                }
                vh.iconAnimator = AnimatorSet().apply {
                    playSequentially(dropIn, wobble, dropOut)
                    addListener(IconDropListener(vh, icon, dropDistance))
                    start()
                }
            } else {
                // The icon has no size yet, so HomeSource is added as its layout-change listener
                // together with the holder.
                vh.binding.icon.addOnLayoutChangeListener(HomeSource(vh.binding.icon, vh, vh.binding.icon))
            }
        }
    }

    override fun onViewDetachedFromWindow(holder: ProCardViewHolder) {
        // Animations are stopped before the superclass call, both when the view leaves the window
        // and when the holder is recycled.
        holder.apply {
            stopShine()
            stopIcon()
        }
        super.onViewDetachedFromWindow(holder)
    }

    override fun onViewRecycled(holder: ProCardViewHolder) {
        holder.apply {
            stopShine()
            stopIcon()
        }
        super.onViewRecycled(holder)
    }
}
