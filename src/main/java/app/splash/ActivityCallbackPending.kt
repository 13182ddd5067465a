/*
 * Runs one of three screen callbacks, chosen by kind, on the activity it was given. Kind 0 handles
 * a failed IAP ad on the splash, kind 1 loads the Home banner, and kind 2 opens an ImageItem in
 * the internal viewer. The activity is cast to the screen its kind expects, so a mismatch throws.
 * The meaning of enabled differs for each kind.
 */
package app.splash

import android.util.Log
import app.analytics.AnalyticsHelper
import app.model.ImageItem
import app.ui.gone
import app.ui.show
import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.facebook.appevents.g_2
import com.google.firebase.ml.vision.text.FirebaseVisionText
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import com.syneza.cam.scanner.free.activity.internalviewer.InternalViewerActivity
import com.syneza.cam.scanner.free.activity.splash.SplashActivity
import com.syneza.cam.scanner.free.utils.EventsTree
import com.hm.admanagerx.AdsManagerX
import com.hm.admanagerx.d_2
import com.obmeren.ocr.activity.ui.OcrActivity

/** The cases of [ActivityCallback] whose classes are still out of the build; each moves back there when they come in. */
class ActivityCallbackPending(
    val kind: Int,
    val activity: LocalizationActivity,
    val enabled: Boolean,
) : (Any?) -> Any? {

    /**
     * Home's form, which always uses kind 1.
     */
    constructor(enabled: Boolean, activity: HomeActivity) : this(
        1,
        activity = activity,
        enabled = enabled,
    )

    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> (p1 as String)
                .also {
                    val activity = activity as SplashActivity
                    // The deferral is recorded before the event is logged. When enabled is false,
                    // the splash also goes straight on to Home.
                    activity.iapFlowDeferred = true
                    AnalyticsHelper.logEvent("reason", "failed", EventsTree, "splash_iap_ad_failed")
                    if (!enabled) {
                        activity.navigateToHomeFromIap()
                    }
                }
            1 -> (p1 as String)
                .also {
                    // When enabled is true, no banner is loaded.
                    if (enabled) return@also
                    val activity = activity as HomeActivity

                    // Both the loaded and the failed outcome call checkAd, so it runs once the
                    // load settles either way.
                    AdsManagerX.loadBannerAd(
                        activity,
                        d_2.r,
                        activity.binding.shimmerBinding.adContainer,

                        onAdLoaded = { activity.checkAd() },

                        onAdFailed = { activity.checkAd() },
                    )

                }
            2 -> (p1 as ImageItem)
                .also {
                    (activity as InternalViewerActivity).launchDocumentIntent(
                        it,
                        enabled
                    )
                }

            else -> Unit // the OCR screen's case is in ActivityCallback.kt
        }
        return Unit
    }
}
