package ads

import androidx.appcompat.app.AppCompatActivity
import com.hm.admanagerx.RemoteConfigHelper

/**
 * Written (no file held it): the fallback that [AdLoaderHelper.loadRewarded] runs when the rewarded
 * ad cannot be shown (load failed, timed out, or failed to show). Callers name it
 * `ads.RewardedFlowAction` (kind 0, the max-quality save gate), `app.ads2.AdCompletionAction`
 * (kind 1, the filter's watermark gate) and `ads.DispatchingAction` (kind 2, the OCR credit gate).
 * When the kind's remote fallback switch is on, an interstitial is tried in its place through
 * [DialogActionTask] (branch 2, 1 or 0): it earns the reward when shown, and [onUnavailable] runs
 * when it cannot be had either. With the switch off, the dialog is closed, [onFailed] runs and the
 * gate is released.
 */
class RewardedFlowAction(
    val activity: AppCompatActivity,
    val gate: AdShowGate,
    val dismissDialog: DismissOnceTask,
    val onFailed: () -> Unit,
    val releaseGate: SimpleActionInvoker,
    val onReward: () -> Unit,
    val onUnavailable: () -> Unit,
    val kind: Int
) : () -> Unit {

    override fun invoke() {
        // The remote switches named in the config defaults; the filter's gate has none.
        val switchKey = when (kind) {
            0 -> "quality_fallback_ad"
            2 -> "ocr_fallback_ad"
            else -> null
        }
        if (switchKey == null || RemoteConfigHelper.getRemoteBoolean(switchKey)) {
            DialogActionTask(activity, gate, dismissDialog, onReward, releaseGate, onUnavailable, 2 - kind).invoke()
        } else {
            dismissDialog.invoke()
            onFailed()
            releaseGate.invoke()
        }
    }
}
