/*
 * Turns a numeric action code into one operation on a FilterFragment, so each instance works as a
 * zero-argument callback bound to one fragment and one code. Most codes send an intent to
 * fragment.state, passing the model at the current page when one is needed. Codes 7, 9 and 11
 * return a value; every other code returns Unit. Code 13 builds instances with codes 0, 1 and 2
 * and hands them to the rewarded-ad loader as callbacks. Those callbacks clear or set state.isBusy
 * and show a toast or the loading overlay.
 */
package app.filter

import app.pdf3.runIfNotDestroyed
import com.syneza.cam.scanner.free.R
import android.content.Context
import android.os.SystemClock
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.lifecycleScope
import app.ads2.AdCompletionAction
import ads.AdLoaderHelper
import ads.AdShowGate
import ads.DismissOnceTask
import ads.SimpleActionInvoker
import ads.TripleActionChainY
import ads.TripleActionRunnerY
import app.editor.action.ApplyDefaultAction
import app.editor.action.ConfirmChanges
import app.editor.action.HideAdjustPanel
import app.editor.action.RevertChanges
import app.editor.action.TooltipActionClicked
import app.editor.action.TooltipCancelClicked
import app.editor.action.WatermarkApplied
import app.editor2.RenderMode
import app.util9.AppUtils
import com.hm.admanagerx.AdConfigManager
import com.hm.admanagerx.createDialog
import com.hm.admanagerx.isNetworkAvailable
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Both constructor values are fixed, so every call to invoke on one instance runs the same branch
 * against the same fragment.
 */
internal class ActionDispatcher(
    private val fragment: FilterFragment,
    private val type: Int,
) : () -> Any? {
    /**
     * Callers that need a result must use code 7 or 9, which return the view lifecycle scope, or
     * code 11, which returns a boolean config flag.
     */
    override fun invoke(): Any? {
        when (type) {
            0 -> {
                // Busy is cleared before the added and binding check, so the state is reset even
                // when the view is gone and no toast can be shown.
                fragment.state.isBusy = false
                if (fragment.isAdded && fragment.binding != null) {
                    val ctx = fragment.hostContext ?: return Unit
                    val message = fragment.getString(R.string.msg_watermark_apply_failed)
                    ctx.showStyledToast(message, true)
                }
            }

            1 -> {
                fragment.state.isBusy = false
                if (fragment.isAdded && fragment.binding != null) {
                    val ctx = fragment.hostContext ?: return Unit
                    val message = fragment.getString(R.string.msg_no_watermark_text)
                    ctx.showStyledToast(message, true)
                }
            }

            2 -> {
                // Busy is set even when the fragment is detached; the overlay is shown only while
                // the view binding exists.
                fragment.state.isBusy = true
                if (fragment.isAdded && fragment.binding != null) fragment.showLoadingOverlay()
            }

            3 -> {
                val mode = RenderMode.ADJUST
                // The tooltip view is updated first, and then the state gets the intent for the
                // same mode with no page model.
                fragment.confirmTooltip(mode)
                fragment.state.handleIntent(TooltipActionClicked(mode), null)
            }

            4 -> {
                val mode = RenderMode.ADJUST
                fragment.dismissTooltip(mode)
                fragment.state.handleIntent(TooltipCancelClicked(mode), null)
            }

            5 -> {
                val mode = RenderMode.EXTRACT_TEXT
                fragment.confirmTooltip(mode)
                fragment.state.handleIntent(TooltipActionClicked(mode), null)
                // Text extraction is refreshed after both confirming and cancelling the
                // extract-text tooltip.
                fragment.refreshTextExtraction(true)
            }

            6 -> {
                val mode = RenderMode.EXTRACT_TEXT
                fragment.dismissTooltip(mode)
                fragment.state.handleIntent(TooltipCancelClicked(mode), null)
                fragment.refreshTextExtraction(true)
            }

            7 -> return fragment.viewLifecycleOwner.lifecycleScope

            8 -> {
                // While the keyboard is up, a tap only hides it, and the action runs only on a
                // later tap with the keyboard closed.
                if (fragment.isKeyboardShown()) {
                    val act = fragment.activity ?: return Unit
                    val imm =
                        act.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    // Without a focused view there is no window token to hide the keyboard with,
                    // so the branch ends.
                    val view = act.window.currentFocus ?: return Unit
                    imm.hideSoftInputFromWindow(view.windowToken, 0)
                } else {
                    // The current preview bitmap is pushed into the adapter at the current page
                    // before the default action is applied.
                    fragment.previewBitmap?.let {
                        fragment.adapter?.setBitmap(it, fragment.getCurrentIndex())
                    }
                    fragment.state.handleIntent(ApplyDefaultAction, null)
                }
            }

            9 -> return fragment.viewLifecycleOwner.lifecycleScope

            10 -> {
                if (fragment.isKeyboardShown()) {
                    val act = fragment.activity ?: return Unit
                    val imm =
                        act.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    val view = act.window.currentFocus ?: return Unit
                    imm.hideSoftInputFromWindow(view.windowToken, 0)
                } else {
                    // The bitmap falls back to the cropping holder's bitmap, and the id falls back
                    // to the uniqueId of the model at the current index. getOrNull gives null for
                    // an out-of-range index. WatermarkApplied is sent only when both values exist;
                    // otherwise the default action is applied.
                    val targetB = fragment.previewBitmap ?: fragment.findCroppingHolder()?.bitmap
                    val targetId =
                        fragment.pageId ?: fragment.models.getOrNull(fragment.getCurrentIndex())?.uniqueId
                    if (targetB != null && targetId != null) {
                        fragment.state.handleIntent(
                            WatermarkApplied(
                                targetB,
                                targetId
                            ), null
                        )
                    } else {
                        fragment.state.handleIntent(ApplyDefaultAction, null)
                    }
                }
            }

            // Reading value creates the lazy instance on first use.
            11 -> return fragment.autoOcrLazy.value.getIapConfig().proFiltersEnabled

            12 -> {
                val ctx = fragment.hostContext ?: return Unit
                // When offline, the branch shows a toast and stops before the dialog is dismissed.
                if (!ctx.isNetworkAvailable()) {
                    ctx.showStyledToast(fragment.getString(R.string.msg_no_network), true)
                    return Unit
                }
                fragment.dialog?.dismiss()
                val act = fragment.activity ?: return Unit
                // The remaining work is done by ActivityAction code 5, which runs only if the
                // activity is not destroyed.
                act.runIfNotDestroyed(ActivityAction(5, fragment, act))
            }

            13 -> {
                val ctx = fragment.hostContext ?: return Unit
                if (!ctx.isNetworkAvailable()) {
                    ctx.showStyledToast(fragment.getString(R.string.msg_no_network), true)
                    return Unit
                }
                fragment.dialog?.dismiss()
                // Nothing after the dialog dismiss runs unless the host context is a BaseActivity.
                val act = fragment.hostContext as? BaseActivity ?: return Unit
                // Busy is cleared before loading starts; the code 2 callback sets it again.
                fragment.state.isBusy = false
                val onAdFailed = ActionDispatcher(fragment, 0)
                val onAdUnavailable = ActionDispatcher(fragment, 1)
                val onRewardEarned = ActionDispatcher(fragment, 2)
                if (!act.isNetworkAvailable()) {
                    act.showStyledToast(act.getString(R.string.msg_no_network), true)
                    return Unit
                }
                // Ignore repeated taps within one second
                val now = SystemClock.elapsedRealtime()
                // lastSyncTime lives in AppUtils, so the window is shared with any other code that
                // reads or writes it. It is updated only for accepted taps. For example, taps at
                // 5000 ms and 5600 ms give 600, which is under 1000, so the second tap is dropped.
                if (now - AppUtils.lastSyncTime < 1000L) return Unit
                AppUtils.lastSyncTime = now
                val gate = AdShowGate(act)
                val actionRunner = SimpleActionInvoker(gate, 0)
                // The loading dialog is made only for a live activity. runCatching turns any
                // create or show failure into null, and the ad load goes ahead without a dialog.
                val loadingDialog = if (!act.isFinishing && !act.isDestroyed) {
                    runCatching {
                        act.createDialog(R.layout.dialog_loading).also { it.show() }
                    }.getOrNull()
                } else {
                    null
                }
                // This single instance, wrapping the possibly null dialog and a new flag, is
                // passed to the loader and to every callback below, so they all share one flag.
                val hideLoading =
                    DismissOnceTask(
                        Ref.BooleanRef(),
                        loadingDialog,
                        0
                    )
                // The loader decides which of these callbacks runs. They are built from codes 0, 1
                // and 2 together with the shared gate, loading task and invoker.
                AdLoaderHelper.loadRewarded(
                    act,
                    AdConfigManager.REWARDED_VIDEO_AD,
                    gate,
                    hideLoading,
                    TripleActionRunnerY(hideLoading, onAdFailed, actionRunner, 1),
                    TripleActionChainY(hideLoading, onRewardEarned, actionRunner, 2),
                    AdCompletionAction(
                        act,
                        gate,
                        hideLoading,
                        onAdFailed,
                        actionRunner,
                        onRewardEarned,
                        onAdUnavailable,
                        1
                    )
                )
            }

            14 -> {
                // The adjust job, touch listener and last filter key are cleared before the panel
                // is hidden, so none of them carry over to the next adjust session.
                fragment.adjustJob?.cancel()
                fragment.adjustJob = null
                fragment.touchListener = null
                fragment.lastFilterKey = null
                val models = fragment.models
                // When the current index is out of range, a null model is passed with the intent.
                val targetModel = models.getOrNull(fragment.getCurrentIndex())
                fragment.state.handleIntent(
                    HideAdjustPanel(),
                    targetModel
                )
            }

            15 -> {
                val models = fragment.models
                val targetModel = models.getOrNull(fragment.getCurrentIndex())
                fragment.state.handleIntent(
                    RevertChanges,
                    targetModel
                )
            }

            16 -> {
                val models = fragment.models
                val targetModel = models.getOrNull(fragment.getCurrentIndex())
                fragment.state.handleIntent(
                    ConfirmChanges,
                    targetModel
                )
            }

            17 -> {
                fragment.cancelSignature()
            }

            18 -> {
                val stamps = fragment.state.uiStateFlow.value.signature
                // A missing or empty signature set returns without cancelling, unlike a missing
                // page id, which cancels the signature.
                if (stamps == null || stamps.count <= 0) {
                    return Unit
                }
                val mgr = fragment.signatureManager ?: return Unit
                val targetBitmap = fragment.filteredBitmap ?: return Unit
                // The page id falls back to the uniqueId of the model at the current page.
                val targetId = fragment.signaturePageId
                    ?: fragment.models.getOrNull(fragment.getCurrentIndex())?.uniqueId
                if (targetId == null) {
                    fragment.cancelSignature()
                    return Unit
                }
                // The signature list is read on the calling thread before the launch. Flattening
                // then runs on the IO dispatcher in the view lifecycle scope, so it is cancelled
                // when the view is destroyed.
                val allStamps = mgr.getAllSignatures()
                fragment.viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                    fragment.flattenSignatures(
                        targetBitmap,
                        allStamps,
                        targetId
                    )
                }
            }

            else -> {
                // Any code without its own branch reverts changes, just like code 15.
                val models = fragment.models
                val targetModel = models.getOrNull(fragment.getCurrentIndex())
                fragment.state.handleIntent(
                    RevertChanges,
                    targetModel
                )
            }
        }
        return Unit
    }
}
