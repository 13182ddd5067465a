/*
 * Runs one viewer action chosen by the integer id given at construction. The listed no-op ids and
 * any unknown id do nothing. The other ids close the activity, show a toast, return home, log an
 * ad event, start a control-model coroutine in the activity's lifecycleScope, or dispatch a
 * watermark tool event.
 */
package app.pdf3

import com.hm.admanagerx.AdConfigManager

import androidx.lifecycle.lifecycleScope
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.internalviewer.InternalViewerActivity
import com.hm.admanagerx.AdsManagerX
import com.hm.admanagerx.shouldShowClosePopup
import app.home2.HomeFragment
import kotlinx.coroutines.launch
import app.ui.AppUtils
import viewer.fetchControlModelCoroutine
import viewer.loadControlModelCoroutine
import app.lottie.ui.ActionDispatcher
import app.lottie.ui.ActionEvent
import app.tools.ToolType

class InternalViewerActionHandler(private val activity: InternalViewerActivity, private val actionId: Int) : () -> Unit {
    override fun invoke() {
        when (actionId) {
            1, 2, 3, 5, 6, 7, 10, 12, 14, 15, 17, 18 -> Unit // these kinds wait in InternalViewerActionHandlerPending.kt
            0 -> {
                val activity = activity
                activity.finish()
            }

            // Only shows the success toast; the activity stays open.
            4 -> {
                val options = InternalViewerActivity.DEFAULT_FLAG
                AppUtils.showCustomToast(activity, activity.getString(R.string.reader_opened_successfully), true)
            }

            // The ad session count is updated and HomeFragment.sRetryCount is reset to 0 before
            // home opens. The close-popup fetch is launched only when shouldShowClosePopup allows
            // it, and before finish ends the activity.
            8 -> {
                val options = InternalViewerActivity.DEFAULT_FLAG
                val activity = activity
                AdsManagerX.updateAdSessionCount(AdConfigManager.VIEWER_INTERNAL_BACK_INTER_AD)
                HomeFragment.sRetryCount = 0
                activity.goToHome(false)
                if (shouldShowClosePopup(activity)) {
                    activity.lifecycleScope.launch { fetchControlModelCoroutine(activity) }
                }
                activity.finish()
            }

            // Unlike id 8, this opens home with true and leaves the activity unfinished.
            9 -> {
                val options = InternalViewerActivity.DEFAULT_FLAG
                activity.goToHome(true)
            }

            11 -> {
                val options = InternalViewerActivity.DEFAULT_FLAG
                val activity = activity
                InternalViewerActivity.logAdEvent("fallback native of banner loaded")
            }

            13 -> {
                val options = InternalViewerActivity.DEFAULT_FLAG
                activity.lifecycleScope.launch { loadControlModelCoroutine(activity) }
            }

            // Requires adHelper.value to be an ActionDispatcher; any other value makes the cast
            // throw ClassCastException.
            16 -> {
                val options = InternalViewerActivity.DEFAULT_FLAG
                (activity.adHelper.value as ActionDispatcher).dispatch(ActionEvent(ToolType.WATERMARK))
            }

            else -> Unit // waits in InternalViewerActionHandlerPending.kt
        }
    }
}
