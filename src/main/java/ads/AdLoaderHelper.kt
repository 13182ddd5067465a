/*
 * Each load method clears any deferred show on the AdShowGate, builds a show callback, and then
 * either hands it off at once when the ad is already loaded, or posts a delayed task on a
 * main-looper Handler and starts a load through AdsManagerX. A Ref.BooleanRef made per call is
 * shared by the load callbacks, and the same flag and handler are passed to the delayed task. The
 * runOnce helpers set that flag and empty the handler's queue, so only the first callback acts. On
 * success the show runs at once only when the gate is resumed and has nothing pending; otherwise
 * it waits in pendingShow for LifecycleObserverImpl.onResume.
 */
package ads

import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.hm.admanagerx.AdConfigManager
import com.hm.admanagerx.AdsManagerX
import kotlin.jvm.internal.Ref
import ads.AdLoadCheckRunnable as LoadTimeoutTask

/**
 * Shared helpers for loading and showing rewarded, rewarded interstitial and interstitial ads.
 */
object AdLoaderHelper {
    /**
     * Delay before the posted task runs: 10_000 ms, that is 10 s.
     */
    private const val LOAD_TIMEOUT_MS = 10_000L

    /**
     * Runs action only on the first call for a given flag. removeCallbacksAndMessages(null) drops
     * every queued message on this handler, including the delayed task, and since each load call
     * makes its own Handler, only that call's messages are cleared.
     */
    fun runOnceInterstitial(ran: Ref.BooleanRef, handler: Handler, action: () -> Unit) {
        if (ran.element) return
        // The flag is set before action runs, so a call made from inside action returns at once.
        ran.element = true
        handler.removeCallbacksAndMessages(null)
        action()
    }

    /**
     * Shows the rewarded interstitial ad through [gate] if it is already loaded, else loads it
     * with a 10 s timeout. Only the first of load, failure or timeout is handled.
     */
    fun loadRewardedInterstitial(
        activity: AppCompatActivity,
        adConfig: AdConfigManager,
        gate: AdShowGate,
        shimmerAction: () -> Unit,
        closeAd: () -> Unit,
        earnReward: () -> Unit,
        action: () -> Unit
    ) {
        // Clearing here drops a show left over from an earlier request, and it lets the
        // pendingShow == null check in the success callback pass.
        gate.pendingShow = null
        val handler = Handler(Looper.getMainLooper())
        val ran = Ref.BooleanRef().apply { element = false }
        // Mode 1 selects the rewarded interstitial branch of RewardedAdShower.
        val onLoadSuccess = RewardedAdShower(
            shimmerAction,
            adConfig,
            activity,
            earnReward,
            closeAd,
            action,
            1
        )
        // Already loaded: nothing is posted and nothing is loaded, and the show callback goes to
        // FetchTask together with the gate.
        if (AdsManagerX.isRewardedInterstitialAdLoaded(adConfig)) {
            runOnceRewardedInterstitial(ran, handler, FetchTask(gate, onLoadSuccess, 0))
            return
        }
        // Posted before the load starts, so a callback delivered even during the load call finds
        // the task queued and removes it.
        handler.postDelayed(
            LoadTimeoutTask(
                adConfig,
                gate,
                onLoadSuccess,
                ran,
                handler,
                action,
                1
            ), LOAD_TIMEOUT_MS
        )
        // The second and third callbacks both fall back to action.
        AdsManagerX.loadRewardedInterstitialAd(
            activity, adConfig,
            {
                runOnceRewardedInterstitial(ran, handler) {
                    // Resumed with nothing pending, the show runs now. When paused, it is stored,
                    // and onResume runs it later.
                    if (gate.pendingShow == null && gate.resumed) onLoadSuccess()
                    else gate.pendingShow = onLoadSuccess
                }
            },
            { runOnceRewardedInterstitial(ran, handler, action) },
            { runOnceRewardedInterstitial(ran, handler, action) })
    }

    fun runOnceRewardedInterstitial(
        ran: Ref.BooleanRef,
        handler: Handler,
        action: () -> Unit
    ) {
        if (ran.element) return
        ran.element = true
        handler.removeCallbacksAndMessages(null)
        action()
    }

    /**
     * Shows the rewarded ad through [gate] if it is already loaded, else loads it with a 10 s
     * timeout. Only the first of load, failure or timeout is handled.
     */
    fun loadRewarded(
        activity: AppCompatActivity,
        adConfig: AdConfigManager,
        gate: AdShowGate,
        shimmerAction: () -> Unit,
        closeAd: () -> Unit,
        earnReward: () -> Unit,
        action: () -> Unit
    ) {
        gate.pendingShow = null
        val handler = Handler(Looper.getMainLooper())
        val ran = Ref.BooleanRef().apply { element = false }
        // Mode 0 selects the rewarded ad branch of RewardedAdShower.
        val onLoadSuccess = RewardedAdShower(
            shimmerAction,
            adConfig,
            activity,
            earnReward,
            closeAd,
            action,
            0
        )
        if (AdsManagerX.isRewardedAdLoaded(adConfig)) {
            runOnceRewarded(ran, handler, ItemActionInvoker(gate, onLoadSuccess, 0))
            return
        }
        handler.postDelayed(
            LoadTimeoutTask(
                adConfig,
                gate,
                onLoadSuccess,
                ran,
                handler,
                action,
                0
            ), LOAD_TIMEOUT_MS
        )
        AdsManagerX.loadRewardedAd(
            activity, adConfig,
            {
                runOnceRewarded(ran, handler) {
                    if (gate.pendingShow == null && gate.resumed) onLoadSuccess()
                    else gate.pendingShow = onLoadSuccess
                }
            },
            { runOnceRewarded(ran, handler, action) },
            { runOnceRewarded(ran, handler, action) })
    }

    fun runOnceRewarded(ran: Ref.BooleanRef, handler: Handler, action: () -> Unit) {
        if (ran.element) return
        ran.element = true
        handler.removeCallbacksAndMessages(null)
        action()
    }

    /**
     * Shows the AdMob interstitial through [gate] if it is already loaded, else loads it with a
     * 10 s timeout. Load failure runs [action]; only the first of load, failure or timeout is handled.
     */
    fun loadInterstitial(
        activity: AppCompatActivity,
        adConfig: AdConfigManager,
        gate: AdShowGate,
        shimmerAction: () -> Unit,
        showDialog: Boolean,
        closeAd: () -> Unit,
        action: () -> Unit
    ) {
        gate.pendingShow = null
        val runOnceAction = ActionDispatcher(0, closeAd, activity)
        val handler = Handler(Looper.getMainLooper())
        val ran = Ref.BooleanRef().apply { element = false }
        val showAction = ShowInterAdAction(
            shimmerAction,
            adConfig,
            showDialog,
            activity,
            runOnceAction,
            action
        )
        if (AdsManagerX.isInterAdLoadedAdmob(adConfig)) {
            runOnceInterstitial(ran, handler, DeferredParamInvoker(gate, showAction, 0))
            return
        }
        // Mode 2 is passed to the delayed task for the interstitial case, with showAction as its
        // show callback.
        handler.postDelayed(
            LoadTimeoutTask(adConfig, gate, showAction, ran, handler, action, 2),
            LOAD_TIMEOUT_MS
        )
        AdsManagerX.loadInterAd(
            activity, adConfig,
            {
                runOnceInterstitial(ran, handler) {
                    if (gate.pendingShow == null && gate.resumed) showAction()
                    else gate.pendingShow = showAction
                }
            },
            { runOnceInterstitial(ran, handler, action) },
            { runOnceInterstitial(ran, handler, action) })
    }

}
