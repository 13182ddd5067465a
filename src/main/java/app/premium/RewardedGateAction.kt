/*
 * Click handler for the two buttons of the rewarded save gate: kind 0 is the go-premium tap and
 * any other kind is the watch-ad tap. Both need a current activity and a network connection. Both
 * log a tap event with the variant name, set the shared dismissed flag and close the dialog held
 * in dialogRef. The ad path then builds the reward, dismiss and start callbacks, throttles taps,
 * shows a loading dialog and passes everything to AdLoaderHelper.loadRewarded.
 */
package app.premium

import app.pdf3.runIfNotDestroyed
import ads.AdLoaderHelper
import ads.AdShowGate
import ads.DismissOnceTask
import ads.RewardedFlowAction
import ads.SimpleActionInvoker
import ads.TripleActionChainQ
import ads.TripleActionRunnerS
import app.analytics.AnalyticsHelper
import android.app.Dialog
import android.os.SystemClock
import app.billing.model.GateVariant
import app.document.LambdaAction
import app.ui.showCustomToast
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.utils.EventsTree
import com.hm.admanagerx.AdConfigManager
import com.hm.admanagerx.createFullscreenDialog
import com.hm.admanagerx.isNetworkAvailable
import kotlin.jvm.internal.Ref
import app.util7.j_2
import throttle.ClickThrottle

class RewardedGateAction(
    val owner: PremiumDecisionHandler,
    val variant: GateVariant,
    val dismissed: Ref.BooleanRef,
    val dialogRef: Ref.ObjectRef<Dialog>,
    val kind: Int
) : () -> Unit {

    override fun invoke() {

        if (kind == 0) {

            // With no current activity the tap does nothing, and the dialog stays open.
            val activity = owner.host.currentActivity() ?: return

            if (!activity.isNetworkAvailable()) {
                activity.showCustomToast(
                    activity.getString(R.string.error_check_internet),
                    isError = true
                )
                return
            }

            AnalyticsHelper.logWithParam(
                "variant_name",
                variant.name,
                EventsTree,
                "a_save_max_rewarded_gate_go_premium_tap"
            )

            // dismissed and dialogRef are shared Refs, so this write is visible to the code that
            // created them.
            dismissed.element = true
            dialogRef.element?.dismiss()

            // The activity is read again after the dismissal, and LambdaAction 6 runs only if that
            // activity is not destroyed.
            owner.host.currentActivity()?.let { foreground ->
                foreground.runIfNotDestroyed(LambdaAction(6, owner, foreground)
                )
            }

        } else {

            val activity = owner.host.currentActivity() ?: return

            if (!activity.isNetworkAvailable()) {
                activity.showCustomToast(
                    activity.getString(R.string.error_check_internet),
                    isError = true
                )
                return
            }

            AnalyticsHelper.logWithParam(
                "variant_name",
                variant.name,
                EventsTree,
                "a_save_max_rewarded_gate_watch_ad_tap"
            )

            dismissed.element = true
            dialogRef.element?.dismiss()

            // The ad flow needs a j_2 activity; any other activity type stops here, after the
            // dialog has already been closed.
            val foreground = owner.host.currentActivity() as? j_2 ?: return

            owner.host.setLoading(false)

            // onDismiss and onReward differ only in kind, which picks the toast text; both resume
            // a pending save.
            val onDismiss =
                GateDialogAction(
                    owner,
                    foreground,
                    0
                )

            val onReward =
                GateDialogAction(
                    owner,
                    foreground,
                    1
                )

            val onStartAd =
                GateHostAction(
                    owner,
                    0
                )

            // The network is checked again, on the j_2 activity, just before the ad request.
            if (!foreground.isNetworkAvailable()) {
                foreground.showCustomToast(
                    foreground.getString(R.string.error_check_internet),
                    isError = true
                )
                return
            }

            val now = SystemClock.elapsedRealtime()

            // Ignores repeated taps within one second.
            if (now - ClickThrottle.lastSyncTime < 1000L) return

            // Example: with lastSyncTime at 5000 and now at 5600 the gap is 600, under 1000, so
            // the tap returned above; at 6200 the tap passes and 6200 becomes the new mark, which
            // other code reading ClickThrottle shares.
            ClickThrottle.lastSyncTime = now

            val adRequestGuard = AdShowGate(foreground)

            val closeDialog =
                SimpleActionInvoker(
                    adRequestGuard,
                    1
                )

            var progress: Dialog? = null

            // The loading dialog is created only for a live activity; if creating or showing it
            // fails, progress stays null instead of the error being thrown.
            if (!foreground.isFinishing &&
                !foreground.isDestroyed
            ) {
                progress = runCatching {
                    foreground
                        .createFullscreenDialog(
                            R.layout.loading_ad_simple
                        )
                        .apply { show() }
                }.getOrNull()
            }

            // This one task, with its own fresh flag, goes to the loader and to every callback
            // bundle below; progress may be null here.
            val dismissProgress =
                DismissOnceTask(
                    Ref.BooleanRef(),
                    progress,
                    1
                )

            // Loads the rewarded ad for the max-quality save slot, passing the guard, the progress
            // task and three callback bundles that combine it with the dismiss, start and reward
            // callbacks.
            AdLoaderHelper.loadRewarded(
                foreground,
                AdConfigManager.REWARDED_VIDEO_AD_MAX_Q_SAVE,
                adRequestGuard,
                dismissProgress,
                TripleActionRunnerS(
                    dismissProgress,
                    onDismiss,
                    closeDialog,
                    0
                ),
                TripleActionChainQ(
                    dismissProgress,
                    onStartAd,
                    closeDialog,
                    0
                ),
                RewardedFlowAction(
                    foreground,
                    adRequestGuard,
                    dismissProgress,
                    onDismiss,
                    closeDialog,
                    onStartAd,
                    onReward,
                    0
                )
            )
        }
    }
}
