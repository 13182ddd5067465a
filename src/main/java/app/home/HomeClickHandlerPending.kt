package app.home

import app.pdf3.lastCheckedTime
import app.pdf3.launchSinglePdfPicker
import app.pdf3.openGalleryPicker
import android.Manifest
import android.animation.ValueAnimator
import android.content.Intent
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import app.ads.FirebaseConfigValue
import app.ads2.MathUtils
import app.util6.AppUtils.Companion.logAnalyticsEventName
import app.billing.remoteconfig.RemoteConfigManager
import app.browse.BrowseState
import app.pdf3.NetworkUtils
import app.pdf3.PdfHelper
import app.pdf3.openAppSettings
import app.datastore.mapping.CompressController
import app.dispatch.PermissionDispatcher
import app.document.menu.ToolsMoreOptionsDialog
import app.documents4.SetCameraEventName
import app.jalrinix.NewFeatureBanner
import app.jalrinix.ScaleUpdateListener
import app.iap.parseBillingPlan
import app.logging.Logger3 as Logger
import app.merge.ui.FeatureCtaHandler
import permissions.PermissionUtils
import app.ui.showCustomToast
import app.util.AppUtils
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import com.syneza.cam.scanner.free.activity.sytaFen.activity.PdfLockMainActivity
import com.syneza.cam.scanner.free.utils.EventsTree
import com.hm.admanagerx.mixpanel.sendMixEvent
import kotlinx.coroutines.launch
import org.koin.java.KoinJavaComponent
import kotlin.jvm.functions.Function0

/**
 * Runs one home-screen action picked by index. Instances built with 22, 23, 24, 27 and 29 are
 * handed to ensureStorageThen as follow-ups. Any index not matched below, 29 included, starts a
 * "Document" camera scan. Index 7 returns the CompressController and 8 returns the
 * NewFeatureBanner. Every other index returns Unit.
 */
/** The kinds of [HomeClickHandler] whose classes are still out of the build; each moves back there when they come in. */
class HomeClickHandlerPending(
    private val activity: HomeActivity,
    private val index: Int
) : Function0<Any> {
    override fun invoke(): Any {
        return when (index) {
            8 -> {
                val context = activity
                val lifecycleOwner = activity
                val jalriNix = activity.jalriNix

                val banner = NewFeatureBanner(
                    activity = context,
                    rootView = activity.binding.clDocs,
                    observe = jalriNix,
                    ctaHandler = FeatureCtaHandler(context)
                )

                // Sync with the current lifecycle state immediately
                val resumed = lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
                // Both the banner and jalriNix get the current resumed state before the restore
                // below, because the restore reads banner.resumed to decide whether to pause.
                banner.resumed = resumed
                jalriNix.resumedState.value = resumed

                // Restore a banner that is still visible, continuing its progress from the remaining time
                val state = jalriNix.stateHolder.state.value
                // Restores only when the hint is still visible and this banner has no view yet, so
                // an existing view is never bound twice.
                if (state.isVisible && banner.viewHolder == null) {
                    // getOrNull returns null for an out-of-range currentIndex, and then nothing is
                    // restored.
                    val feature = state.features.getOrNull(state.currentIndex)
                    if (feature != null) {
                        banner.hide(false)
                        banner.rendered = true
                        banner.bind(feature, state.currentIndex, state.features.size)
                        val durationSeconds = state.durationSeconds
                        val holder = banner.viewHolder
                        if (holder != null) {
                            val progressView = holder.progressView as View
                            // Worked example: durationSeconds 10 gives totalMs 10000. With
                            // remainingMs 4000 the bar starts at scaleX 0.4 and animates to 0 over
                            // 4000 ms, so it picks up where it left off.
                            val totalMs = durationSeconds * 1000L
                            // A zero or negative duration skips the progress animation entirely,
                            // which also keeps the division below from dividing by zero.
                            if (totalMs > 0L) {
                                // Clamped so a stale or negative remaining time still gives a
                                // fraction in 0..1 and a non-negative animator duration.
                                val remainingMs = jalriNix.remainingMs.coerceIn(0L, totalMs)
                                val fraction = (remainingMs.toFloat() / totalMs).coerceIn(0.0f, 1.0f)
                                // Any earlier animator is cancelled first so that two animators
                                // never write scaleX on the same view.
                                banner.progressAnimator?.cancel()
                                progressView.scaleX = fraction
                                val animator = ValueAnimator.ofFloat(fraction, 0.0f)
                                animator.duration = remainingMs
                                animator.interpolator = LinearInterpolator()
                                animator.addUpdateListener(ScaleUpdateListener(progressView, 0))
                                animator.start()
                                // The animator is started and then paused right away when not
                                // resumed, so the bar holds at the restored fraction instead of
                                // running in the background.
                                if (!banner.resumed) {
                                    animator.pause()
                                }
                                banner.progressAnimator = animator
                            }
                        }
                    }
                }

                // Collection runs in lifecycleScope, so it is cancelled when the activity is
                // destroyed.
                activity.lifecycleScope.launch {
                    banner.collectState(activity)
                }

                // Forwards resume and pause to the banner so it can follow the activity lifecycle
                // after this point.
                activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
                    override fun onResume(owner: LifecycleOwner) {
                        banner.onResume()
                    }

                    override fun onPause(owner: LifecycleOwner) {
                        banner.onPause()
                    }
                })

                banner
            }
            else -> Unit
        }
    }
}
