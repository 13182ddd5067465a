/*
 * Handles an activity result for the final split screen, and the action code given at construction
 * picks the behaviour. Action 0 ignores the result's contents and shows an interstitial ad, with a
 * DocumentClickHandler (action 0) to run after it. Any other action splits the PDF files if the
 * permission check passes, and otherwise shows a toast.
 */
package app.split

import android.util.Log
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.split.activity.FinalSplitActivity
import permissions.PermissionUtils
import app.ui.AppUtils as ToastUtils

class FinalSplitResultCallback(private val activity: FinalSplitActivity, private val action: Int) :
    ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        when (action) {
            0 -> {
                Log.e("none", "in activity result")
                activity.mBinding.apply {
                    activity.showInterstitialAd(
                        "save_paywall_screen_result",
                        DocumentClickHandler(activity, 0)
                    )
                }
            }

            else -> {
                // Permissions are checked again when the result arrives, so splitting starts only
                // if the check passes at that moment. The failure toast is shown with the green
                // style flag.
                if (PermissionUtils.hasPermissions(activity)) {
                    activity.splitPdfFiles()
                } else {
                    ToastUtils.showCustomToast(
                        activity,
                        activity.getString(R.string.permission_missing),
                        isGreen = true
                    )
                }
            }
        }
    }
}
