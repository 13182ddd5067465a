/*
 * Builds and runs a floating banner card inside a ConstraintLayout that presents features one at a
 * time, with a title, a description, an "n of total" index and a shrinking progress bar.
 * inflateAndShow creates the view and its binding once. EffectCollector's crossfade branch then
 * calls animateIn, cancelAnimations and the shared flags to switch features and to hide the card.
 * onResume and onPause push the host's resumed state into the view model and pause or resume the
 * bar animator. animateIn reads that resumed flag when it creates a new animator.
 */
package app.jalrinix

import app.pdf3.dpToPx
import android.animation.ValueAnimator
import android.app.Activity
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import app.binding.IncludeBinding
import app.camera.TouchListenerSwitch
import app.crossfade.CrossfadeToFeature
import app.filter.MultiGestureListener
import app.merge.ui.RecyclerUpdateRunnable
import app.newfeature.Feature
import D5.LongPressRunnable
import app.util8.ViewUtils
import androidx.viewbinding.ViewBindings
import com.syneza.cam.scanner.free.R

class NewFeatureBanner(
    val activity: Activity,
    val rootContainer: ConstraintLayout,
    val viewModel: NewFeatureVisibilityViewModel,
    val onCtaClicked: RecyclerUpdateRunnable
) {

    /**
     * Null until inflateAndShow succeeds; every method that touches views returns early while it
     * is null.
     */
    var binding: IncludeBinding? = null
    var animator: ValueAnimator? = null
    /**
     * Set once on the first feature switch, so the first feature fades straight in and later ones
     * slide the old text out first.
     */
    var entered = false
    /**
     * The delayed runnable posted on the root after a slide-out; kept so cancelAnimations can
     * remove it.
     */
    var hideRunnable: LongPressRunnable? = null
    /**
     * Read by animateIn so that a bar created while the host is paused starts paused.
     */
    var resumed = false
    /**
     * True during the 200 ms slide-out; animateIn and cancelAnimations reset it.
     */
    var hiding = false

    /**
     * The GestureDetector is only created on first access of the lazy value.
     */
    @JvmField val lazyDelegate = lazy { GestureDetector(activity, MultiGestureListener(this, 2)) }

    fun inflateAndShow(animate: Boolean) {
        // Repeated show calls would otherwise add a second card to the container.
        if (binding != null) return
        val inflater = LayoutInflater.from(activity)
        val container = rootContainer
        // Inflated without attaching, so that it can be added below with explicit ConstraintLayout
        // params.
        val view = inflater.inflate(R.layout.view_new_feature_banner, container, false) as ConstraintLayout
        // Id of the child that is looked up next; reported if it is missing.
        var missingId = 2131364328
        val text = ViewBindings.findChildViewById(view, 2131364328) as TextView?
        if (text != null) {
            missingId = 2131364329
            val text2 = ViewBindings.findChildViewById(view, 2131364329) as TextView?
            if (text2 != null) {
                missingId = 2131364330
                val text3 = ViewBindings.findChildViewById(view, 2131364330) as TextView?
                if (text3 != null) {
                    missingId = 2131364331
                    val text4 = ViewBindings.findChildViewById(view, 2131364331) as TextView?
                    if (text4 != null) {
                        missingId = 2131364332
                        val text5 = ViewBindings.findChildViewById(view, 2131364332) as TextView?
                        if (text5 != null) {
                            missingId = 2131364557
                            val viewById = ViewBindings.findChildViewById<View>(view, 2131364557)
                            if (viewById != null) {
                                missingId = 2131364558
                                val viewById2 = ViewBindings.findChildViewById<View>(view, 2131364558)
                                if (viewById2 != null) {
                                    val binding = IncludeBinding(view, text, text2, text3, text4, text5, viewById, viewById2, 18)
                                    this.binding = binding
                                    ViewUtils.setOnClick(text3, FolderSource(this, 1))
                                    ViewUtils.setOnClick(text5, FolderSource(this, 2))
                                    view.setOnTouchListener(TouchListenerSwitch(this, 3))
                                    // With pivotX at 0, any scaleX on this view shrinks it toward
                                    // its start edge instead of its centre.
                                    viewById.pivotX = 0f
                                    // Width 248 dp and height -2, which is WRAP_CONTENT; the
                                    // constraint value 0 is PARENT_ID, so the card sits at the
                                    // parent's bottom-start, inset 16 dp and 20 dp.
                                    val layoutParams = ConstraintLayout.LayoutParams(
                                        dpToPx(248), -2
                                    ).apply {
                                        bottomToBottom = 0
                                        startToStart = 0
                                        marginStart = dpToPx(16)
                                        bottomMargin = dpToPx(20)
                                    }
                                    container.addView(view, layoutParams)
                                    if (animate) {
                                        val scaleIn = AnimationUtils.loadAnimation(activity, R.anim.scale_in)
                                        view.startAnimation(scaleIn)
                                    }
                                    return
                                }
                            }
                        }
                    }
                }
            }
        }
        // Each successful path returns above, so reaching this point means the lookup for
        // missingId found nothing.
        val resName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resName")
    }

    fun bindFeatureText(feature: Feature, index: Int, total: Int) {
        val b: IncludeBinding = binding ?: return
        // A feature with no FEATURE_TEXTS entry leaves the previous texts in place.
        val res = FEATURE_TEXTS[feature] ?: return
        b.title.setText(res.titleRes)
        b.description.setText(res.descRes)
        // Shown one-based: index 0 of 5 is formatted with 1 and 5.
        b.indexText.text = activity.getString(R.string.text_feature_of_format, index + 1, total)
    }

    /** Home resumed (`HomeClickHandler` 8's lifecycle observer): the countdown and its bar go on. */
    fun onResume() {
        resumed = true
        viewModel.resumedState.value = true
        // Lets a bar run again if animateIn started it in the paused state; does nothing if no bar
        // exists yet.
        animator?.resume()
    }

    /** Home paused: the countdown and its bar hold. */
    fun onPause() {
        resumed = false
        viewModel.resumedState.value = false
        animator?.pause()
    }

    fun cancelAnimations() {
        animator?.cancel()
        animator = null
        binding?.let { b ->
            hideRunnable?.let { b.root.removeCallbacks(it) }
            b.root.clearAnimation()
            b.root.animate().cancel()
            b.title.animate().cancel()
            b.description.animate().cancel()
            b.indexText.animate().cancel()
        }
        // Cleared even when binding is null, so a later animateIn starts with no leftover state.
        hideRunnable = null
        hiding = false
    }

    /**
     * Also false when isStateSaved on the fragment manager is true. A host that is not a FragmentActivity
     * skips that check.
     */
    fun isSafeToShowHints(): Boolean {
        // The crossfade branch calls this before each effect, so effects that arrive in these
        // states are dropped, not queued.
        if (activity.isFinishing || activity.isDestroyed) return false
        val fm = (activity as? FragmentActivity)?.supportFragmentManager
        return !(fm?.isStateSaved ?: false)
    }

    companion object {
        @JvmField
        val SLIDE_DISTANCE = dpToPx(16).toFloat()
        @JvmField
        val PADDING_PX = dpToPx(24).toFloat()
        @JvmField
        val FEATURE_TEXTS = mapOf(
            Feature.SIGN to FeatureText(R.string.text_sign_document, R.string.text_sign_document_desc),
            Feature.ID_CARD to FeatureText(R.string.text_create_id_card, R.string.text_create_id_card_empty),
            Feature.FOLDER_MANAGEMENT to FeatureText(R.string.text_folder_management_title, R.string.text_folder_management_desc),
            Feature.WATERMARK to FeatureText(R.string.text_watermark, R.string.text_watermark_desc),
            Feature.COMPRESS_PDF to FeatureText(R.string.text_compress_pdf, R.string.text_compress_pdf_desc)
        )

        @JvmStatic
        fun animateIn(
            banner: NewFeatureBanner,
            to: CrossfadeToFeature,
            texts: List<TextView>,
            index: TextView
        ) {
            with(banner) {
                // Clears the flag set by the slide-out, since the new text is now coming in.
                hiding = false
                bindFeatureText(to.feature, to.index, to.total)
                texts.forEach { tv ->
                    tv.translationY = SLIDE_DISTANCE
                    tv.alpha = 0f
                    tv.animate().translationY(0f).alpha(1f).setDuration(200)
                        .setInterpolator(DecelerateInterpolator()).start()
                }
                index.animate().alpha(1f).setDuration(200).start()
                // The old bar animator is cancelled before it is replaced, so only one animator
                // drives the bar at a time.
                animator?.cancel()
                val b = binding ?: return
                val progressBar = b.pivotView
                progressBar.scaleX = 1f
                // Runs the bar from full width to nothing; e.g. a transitionTimeSec of 5 makes it
                // last 5000 ms at a constant rate.
                animator = ValueAnimator.ofFloat(1f, 0f).apply {
                    duration = to.transitionTimeSec * 1000L
                    interpolator = LinearInterpolator()
                    addUpdateListener(HomeSource(progressBar, 1))
                    start()
                    // Started and then paused at once when the host is not resumed, so the bar
                    // matches the state set by onPause until onResume resumes it.
                    if (!resumed) pause()
                }
            }
        }
    }
}
