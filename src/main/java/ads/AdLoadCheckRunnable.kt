/*
 * Checks, when run on a Handler, whether an ad of one kind has loaded, then either passes a show
 * action to AdLoaderHelper or runs a not-loaded fallback; any mode other than 0, 1 or 2 instead
 * forwards an MRAID command, its state, handler, presenter and WebView to d_2.a. The two public
 * constructors fill the same seven slots in different orders. In the ad modes a shared
 * Ref.BooleanRef is the guard, and the fallback runs only while it is still false.
 */
package ads

import android.os.Handler
import android.webkit.WebView
import com.hm.admanagerx.AdConfigManager
import com.hm.admanagerx.AdsManagerX
import kotlin.jvm.internal.Ref
import mraid.MraidCommandState
import ads.webview.MraidCommandHandler
import ads.AdShowGate as LoadingDialogFragment
import ads.RewardedAdShower as PdfLoadable
import ads.ShowInterAdAction as InterAdListener

/**
 * The slots are untyped and recast per mode in run(), so each constructor's argument order must
 * match the casts of the branch its mode selects.
 */
class AdLoadCheckRunnable private constructor(
    val mode: Int,
    val subject: Any?,
    val primary: Any?,
    val secondary: Any?,
    val handler: Handler,
    val state: Any?,
    val extra: Any?
) : Runnable {
    /**
     * Fixes mode 3, which matches no ad branch and so reaches the MRAID forwarding branch; the
     * presenter is stored in state and the WebView in extra.
     */
    constructor(
        commandHandler: MraidCommandHandler,
        command: String,
        commandState: MraidCommandState,
        handler: Handler,
        presenter: com.vungle.ads.internal.ui.d_2,
        webView: WebView
    ) : this(3, commandHandler, command, commandState, handler, presenter, webView)

    /**
     * Mode 0 checks a rewarded ad, 1 a rewarded interstitial and 2 an AdMob interstitial; the done
     * flag lands in state, the fallback in extra, and dialog and listener become the show action's
     * arguments.
     */
    constructor(
        adConfig: AdConfigManager,
        dialog: LoadingDialogFragment,
        listener: Function0<*>,
        doneFlag: Ref.BooleanRef,
        handler: Handler,
        onNotLoaded: Function0<*>,
        mode: Int
    ) : this(mode, adConfig, dialog, listener, handler, doneFlag, onNotLoaded)

    override fun run() {
        // Either shows the loaded ad once, or runs the fallback once and cancels pending timeouts
        when (mode) {
            0 -> {
                val rewardedAdLoaded = AdsManagerX.isRewardedAdLoaded(subject as AdConfigManager)
                val doneFlag = state as Ref.BooleanRef
                if (rewardedAdLoaded) {
                    AdLoaderHelper.runOnceRewarded(
                        doneFlag,
                        handler,
                        ItemActionInvoker(primary as LoadingDialogFragment, secondary as PdfLoadable, 1)
                    )
                } else {
                    val onNotLoaded = extra as Function0<*>
                    // The flag test stops a second fallback when the check runs again or the flag
                    // was already set elsewhere.
                    if (!doneFlag.element) {
                        doneFlag.element = true
                        // Passing null removes every callback and message on this handler, so no
                        // other pending check or timeout posted to it fires after the fallback.
                        handler.removeCallbacksAndMessages(null)
                        onNotLoaded()
                    }
                }
            }

            1 -> {
                val rewardedInterstitialAdLoaded =
                    AdsManagerX.isRewardedInterstitialAdLoaded(subject as AdConfigManager)
                val doneFlag = state as Ref.BooleanRef
                if (rewardedInterstitialAdLoaded) {
                    AdLoaderHelper.runOnceRewardedInterstitial(
                        doneFlag,
                        handler,
                        FetchTask(primary as LoadingDialogFragment, secondary as PdfLoadable, 1)
                    )
                } else {
                    val onNotLoaded = extra as Function0<*>
                    if (!doneFlag.element) {
                        doneFlag.element = true
                        handler.removeCallbacksAndMessages(null)
                        onNotLoaded()
                    }
                }
            }

            2 -> {
                val interAdLoadedAdmob = AdsManagerX.isInterAdLoadedAdmob(subject as AdConfigManager)
                val doneFlag = state as Ref.BooleanRef
                if (interAdLoadedAdmob) {
                    AdLoaderHelper.runOnceInterstitial(
                        doneFlag,
                        handler,
                        DeferredParamInvoker(primary as LoadingDialogFragment, secondary as InterAdListener, 2)
                    )
                } else {
                    val onNotLoaded = extra as Function0<*>
                    if (!doneFlag.element) {
                        doneFlag.element = true
                        handler.removeCallbacksAndMessages(null)
                        onNotLoaded()
                    }
                }
            }

            else -> {
                // Unpacks the slots back into the order the MRAID constructor received them.
                val presenter = state as com.vungle.ads.internal.ui.d_2
                val command = primary as String
                val commandState = secondary as MraidCommandState
                com.vungle.ads.internal.ui.d_2.a(
                    subject as MraidCommandHandler,
                    command,
                    commandState,
                    handler,
                    presenter,
                    extra as WebView
                )
            }
        }
    }
}

/** R8's name for the rewarded shower's show-or-defer call. */
internal typealias FetchTask = ItemActionInvoker
