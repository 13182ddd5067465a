package ads

import app.core.SplashTask
import app.compress.HomeSource as PdfOperation
import app.logging.Logger3
import app.splash.SplashCountdownTimer
import com.hm.admanagerx.AdConfigManager
import com.hm.admanagerx.AdsManagerX
import com.hm.admanagerx.RemoteConfigHelper
import com.hm.admanagerx.RevenueCatControlModel
import com.hm.admanagerx.isRussianUser
import com.syneza.cam.scanner.free.MyApplication
import com.syneza.cam.scanner.free.splashiap.OpenWithFlow
import com.syneza.cam.scanner.free.splashiap.SplashIapCallback
import com.syneza.cam.scanner.free.splashiap.SplashIapConfig
import com.syneza.cam.scanner.free.splashiap.SplashIapController
import kotlin.jvm.internal.Ref
import app.pdf3.dismissDialog
import app.pdf3.isPdfPasswordCorrect
import app.pdf3.showLockUnlockAd
import app.task.AppDialog
import app.ui.AppUtils as Toasts
import app.ui.binding.TextFieldBinding
import com.syneza.cam.scanner.free.activity.UriReaderActivity
import com.syneza.cam.scanner.free.utils.EventsTree
import timber.log.Timber

/**
 * Zero-argument action picked by mode, with the four slots cast per branch. In the build: mode 3,
 * the reader's remove-password OK, and mode 6, the open-with step flow; the other modes and the secondary constructors that fix them
 * wait in DispatchingActionPending.kt.
 */
class DispatchingAction(
    val mode: Int,
    val receiver: Any?,
    val payload: Any?,
    val state: Any?,
    val auxiliary: Any?
) : () -> Any? {

    /**
     * Fixes mode 6. The steps list must hold only Strings, because the interstitial check casts
     * each one.
     */
    constructor(
        doneFlag: Ref.BooleanRef,
        controller: SplashIapController,
        steps: List<*>,
        settings: SplashIapConfig
    ) : this(6, controller, steps, doneFlag, settings)

    override fun invoke(): Any? = when (mode) {
        6 -> {
            val doneFlag = state as Ref.BooleanRef
            // The flag makes this branch run at most once. Later calls return Unit without doing
            // anything.
            if (!doneFlag.element) {
                doneFlag.element = true
                val controller = receiver as SplashIapController
                val applicationContext = controller.activity.application as MyApplication
                // The ad SDK is initialised here, before the interstitial load request further
                // down.
                AdsManagerX.init(applicationContext, true, isRussianUser(applicationContext), SplashTask(false, applicationContext, DeferredInitializer(10), 0))

                val configRepository = controller.remoteConfigManager
                val switchConfig = configRepository.intentPaywall2
                val rcRuntime = RevenueCatControlModel()
                    .fetchRevenueCatControlData(configRepository.revenueCatPaywall.intentRevenueCatPaywall)
                val settings = auxiliary as SplashIapConfig
                @Suppress("UNCHECKED_CAST")
                val operationSteps = payload as List<String>
                // Proceed (6), ad unavailable (7) and ad showing (0) are the controller's callbacks.
                val helper = OpenWithFlow(
                    controller.activity, AdConfigManager.VIEWER_EXTERNAL_SPLASH_AD, operationSteps, settings,
                    switchConfig, rcRuntime, controller.launchPaywallActivity, controller.launchRevenueCatPaywall,
                    SplashIapCallback(controller, 6), SplashIapCallback(controller, 7), SplashIapCallback(controller, 0)
                )
                controller.openWithFlow = helper
                // Any earlier countdown is cancelled before a new one is stored, so only one timer
                // stays referenced by the controller.
                controller.cancelAdTimeout()
                // The remote value is read as seconds. For example, 8 gives an 8000 ms countdown.
                val countdownMillis = RemoteConfigHelper.getRemoteInt("max_intent_splash_ad_time") * 1000L
                val countdown = SplashCountdownTimer(2, countdownMillis, controller::onCeilingReached)
                countdown.resume()
                controller.adTimeoutTimer = countdown

                Logger3.tag("OpenWithFlow").d(
                    "start | newFlowEnabled=false | steps=%s | adSlot=%s | splashTime=%d | variant=%d | planType=%s | crossTime=%d | displayFrequency=%d | source=%s",
                    operationSteps, AdConfigManager.VIEWER_EXTERNAL_SPLASH_AD, settings.splashTime, settings.variant,
                    settings.planType, settings.crossTime, settings.displayFrequency, "open_with"
                )
                // The interstitial is only requested when one of the steps asks for it
                if (operationSteps.any { it.trim().contains("interstitial", true) }) {
                    EventsTree.trackEvent("splash_iap_ad_requested")
                    // A failed load marks the ad unavailable and ends a running poll.
                    AdsManagerX.loadInterAd(
                        helper.activity,
                        helper.adConfig,
                        onAdFailed = { _: String -> helper.adUnavailable = true; helper.skipRemainingWait() }
                    )
                } else {
                    // With no interstitial step no load is requested, and the flow is told to
                    // skip the ad.
                    helper.adUnavailable = true
                }
                // The first step starts right after the load request is issued, without waiting
                // for its result.
                helper.advance(0)
            }
            Unit
        }
        3 -> {
            val uriReaderAct = receiver as UriReaderActivity
            EventsTree.logEvent("a_remove_password_popup_ok_tap", mapOf("entry_point_name" to uriReaderAct.screenName))
            Timber.tag("a_top_list_unlock_done")
            Timber.e("will be logged upon when user clicked on unlock button after selecting a file to unlock")
            uriReaderAct.currentFocus?.clearFocus()

            val passInput = (payload as TextFieldBinding).passwordEt.text.toString()
            // Empty input only shows a toast. No removal is attempted and the dialog stays open.
            if (passInput.length == 0) {
                val msg = uriReaderAct.getString(2131952057)
                Toasts.showToast(uriReaderAct, msg, true)
            } else {
                // On success the password is stored and the dialog dismissed before the
                // interstitial is requested; its close opens the unlock result screen.
                // On failure a toast is shown and the dialog stays open.
                if (isPdfPasswordCorrect(uriReaderAct, state as String, passInput)) {
                    val entryPoint = uriReaderAct.screenName
                    EventsTree.logEvent("a_password_removed_success", mapOf("entry_point_name" to entryPoint))
                    uriReaderAct.password = passInput
                    (auxiliary as AppDialog).dismissDialog()
                    uriReaderAct.operation = PdfOperation.UNLOCK
                    uriReaderAct.showLockUnlockAd(
                        "reader_screen",
                        "unlock_pdf_dialog_ok_press",
                        uriReaderAct.screenName,
                        onClose = { uriReaderAct.openResultScreen(it) }
                    )
                } else {
                    val msg = uriReaderAct.getString(2131952337)
                    Toasts.showToast(uriReaderAct, msg, true)
                }
            }
            Unit
        }

        else -> Unit // these modes wait in DispatchingActionPending.kt
    }
}
