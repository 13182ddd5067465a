/*
 * Routes a flow of effects to one of two handlers: compress effects drive a level dialog, share
 * navigation and result messages, while crossfade effects show, switch and hide the new-feature
 * banner. Each collector is built with a target and a branch number, and emit casts both the value
 * and the target by that number. The banner path is wired up by EffectsCollectJob. Its calls into
 * NewFeatureBanner rely on the banner's shared fields: binding, entered, hiding and hideRunnable.
 */
package app.jalrinix

import android.content.Intent
import android.view.animation.AccelerateInterpolator
import android.view.animation.AnimationUtils
import app.crossfade.CrossfadeEvent
import app.crossfade.CrossfadeStarted
import app.crossfade.CrossfadeStopped
import app.crossfade.CrossfadeToFeature
import D5.LongPressRunnable
import app.core.DispatchingLambda
import app.datastore.mapping.CompressController
import app.datastore.mapping.CompressLevelDialog
import app.pdf3.DialogUtils
import app.reader.ActionDispatcher
import app.reader.DismissCallback
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.share.ShareActivity
import compress.CompressEffect
import compress.CompressFailedEffect
import compress.FileReadyEffect
import compress.LoadingEffect
import compress.NavigateToShare
import compress.NoEffect
import kotlin.jvm.internal.AdaptedFunctionReference
import kotlin.jvm.internal.FunctionAdapter
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

// Adapts one of three effect handlers to a FlowCollector; branch selects which one.
class EffectCollector(val target: Any, val branch: Int) :
    FlowCollector<Any?>, FunctionAdapter {

    /**
     * The casts are unchecked per branch, so a value or target of the wrong type throws
     * ClassCastException instead of being skipped.
     */
    override suspend fun emit(value: Any?) {
        when (branch) {
        1 -> {
                val event = value as CompressEffect
                val deps = target as CompressController
                val activity = deps.activity
                // Effects that arrive while the activity is finishing or destroyed are dropped, so
                // no dialog or activity start is attempted on a dead window.
                if (activity.isFinishing || activity.isDestroyed) return
                when (event) {
                    is FileReadyEffect -> {
                        // With no file info in the current state the effect does nothing, and the
                        // previous dialog is left as it was.
                        val file = deps.viewModel.state.value.fileInfo ?: return
                        deps.dismissDialog()
                        deps.trackEvent("a_compress_sheet_shown")
                        // The same flag object goes to the action handler and to the dismiss
                        // listener, so each can see what the other set.
                        val dismissed = Ref.BooleanRef()
                        val level = deps.viewModel.state.value.selectedLevel
                        val dialog = CompressLevelDialog(
                            activity,
                            file.name,
                            file.size,
                            file.thumbPath,
                            level,
                            DispatchingLambda(deps, 9),
                            ActionDispatcher(18, deps, dismissed)
                        )
                        dialog.setOnDismissListener(DismissCallback(1, dismissed, deps))
                        dialog.show()
                        // Kept on the controller so that dismissDialog, called on the next
                        // FileReadyEffect or LoadingEffect, can close it.
                        deps.levelDialog = dialog
                    }
                    is LoadingEffect -> deps.dismissDialog()
                    is NavigateToShare -> {
                        val beforeSize = event.originalBytes
                        val afterSize = event.compressedBytes
                        // Integer percent saved, e.g. 1000 bytes down to 400 gives 600*100/1000 =
                        // 60; a zero original size yields 0 rather than dividing by zero.
                        val savedPct = if (beforeSize > 0L)
                            ((beforeSize - afterSize) * 100 / beforeSize).toInt()
                        else 0
                        deps.trackEvent("a_compress_success", "saved_percent" to savedPct.toString())
                        val shareIntent = Intent(activity, ShareActivity::class.java)
                        shareIntent.putExtra("doc obj send", event.document)
                        shareIntent.putExtra("key_feature_name", "compress_pdf")
                        shareIntent.putExtra("key_compress_original_bytes", event.originalBytes)
                        shareIntent.putExtra("key_compress_compressed_bytes", afterSize)
                        activity.startActivity(shareIntent)

                        // The task reference is cleared before notifyFinished, and each of the
                        // three result effects ends with notifyFinished.
                        deps.pdfTask = null
                        deps.notifyFinished()
                    }
                    is CompressFailedEffect -> {
                        deps.trackEvent("a_compress_already_optimized")
                        DialogUtils.showMessage(activity, R.string.text_compress_already_optimized, "getString(...)", activity, true)
                        deps.notifyFinished()
                    }
                    is NoEffect -> {
                        deps.trackEvent("a_compress_failed")
                        DialogUtils.showMessage(activity, R.string.text_compress_failed, "getString(...)", activity, true)
                        deps.notifyFinished()
                    }
                }
            }
        0 -> {
            val event = value as CrossfadeEvent
            val banner = target as NewFeatureBanner
            // Every banner effect is ignored once the host is finishing, destroyed or has saved
            // its state.
            if (!banner.isSafeToShowHints()) return
            when (event) {
                is CrossfadeStarted -> banner.inflateAndShow(animate = true)

                is CrossfadeToFeature -> {
                    // A switch that arrives before the banner has been inflated is ignored.
                    val binding = banner.binding ?: return
                    val texts = listOf(binding.title, binding.description)
                    val index = binding.indexText

                    // Only the first feature is shown without an exit; every later one first
                    // slides the current text out.
                    if (!banner.entered) {
                        banner.entered = true
                        texts.forEach { it.alpha = 0f }
                        index.alpha = 0f
                        NewFeatureBanner.animateIn(banner, event, texts, index)
                    } else {
                        // The texts move up by SLIDE_DISTANCE and fade over 200 ms, the same delay
                        // after which the runnable is posted, so the next text comes in once the
                        // old one is gone.
                        banner.hiding = true
                        texts.forEach { tv ->
                            tv.animate()
                                .translationY(-NewFeatureBanner.SLIDE_DISTANCE)
                                .alpha(0f)
                                .setDuration(200)
                                .setInterpolator(AccelerateInterpolator())
                                .start()
                        }
                        index.animate().alpha(0f).setDuration(200).start()
                        val runnable = LongPressRunnable(4, banner, event, texts, index)
                        // Stored so that cancelAnimations can remove it if the banner stops before
                        // the 200 ms pass.
                        banner.hideRunnable = runnable
                        binding.root.postDelayed(runnable, 200)
                    }
                }

                is CrossfadeStopped -> {
                    val binding = banner.binding ?: return
                    // Cancelling first stops the progress animator and any pending switch, so
                    // nothing runs against the banner while it slides out.
                    banner.cancelAnimations()
                    val anim = AnimationUtils.loadAnimation(banner.activity, R.anim.slide_out)
                    anim.setAnimationListener(ViewAnimationListener(banner, 0))
                    binding.root.startAnimation(anim)
                }
            }
        }
            else -> {} // the image painter's branch waits in EffectCollectorPending.kt
        }
    }

    /**
     * Returns a reference to the target's handleEffect, chosen by branch: NewFeatureBanner for 0
     * and CompressController otherwise.
     */
    override fun getFunctionDelegate(): Function<*> = when (branch) {
        0 -> AdaptedFunctionReference(2, target, NewFeatureBanner::class.java, "handleEffect", "handleEffect(Lcom/syneza/cam/scanner/free/feature/newfeaturevisibility/mvi/NewFeatureVisibilityEffect;)V", 4)
        else -> AdaptedFunctionReference(2, target, CompressController::class.java, "handleEffect", "handleEffect(Lcom/syneza/cam/scanner/free/feature/pdfcompress/mvi/CompressEffect;)V", 4)
    }

    /**
     * Two adapters are equal when they wrap the same handler on the same target, and hashCode
     * follows the same delegate, so equals and hashCode agree.
     */
    override fun equals(other: Any?): Boolean = other is FlowCollector<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()
    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
