/*
 * Reacts to activity results for ToolsActivity, with the kind fixed at construction choosing the
 * reaction. Kind 0 only logs and refreshes the premium icon. Every other kind checks permissions
 * again when the result arrives. If they are held it opens a tool, otherwise it shows a
 * permission_not_found toast. Kind 1 opens image tool 0, kinds 2 through 7 open tools 0 through 5,
 * and any other kind opens tool 6.
 */
package app.pdfintent

import android.util.Log
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import permissions.PermissionUtils
import app.ui.AppUtils
import app.util8.hide as gone
import app.util8.visible
import com.hm.admanagerx.isPremium
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.implicitIntents.ToolsActivity

/**
 * Since kind never changes, one instance reacts the same way to every result it receives.
 */
class ToolResultHandler(val activity: ToolsActivity, val kind: Int) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        when (kind) {
            0 -> {
                Log.e("none", "in activity result")

                // Does nothing while binding is null; ivPremium is hidden when isPremium(activity) is
                // true, shown otherwise.
                activity.binding?.let { binding -> // Premium icon visibility
                    if (isPremium(activity)) binding.ivPremium.gone() else binding.ivPremium.visible()
                }
            }

            // Permission results: open the matching tool or report the missing permission
            1 -> {
                // Kind 1 alone goes to onImageToolSelected rather than onToolSelected.
                if (PermissionUtils.hasRequiredPermissions(activity)) activity.onImageToolSelected(0)
                else AppUtils.showCustomToast(activity, activity.getString(R.string.permission_not_found), true)
            }

            // Kinds 2 to 7 call onToolSelected(kind - 2), so kind 5 opens tool 3.
            2 -> {
                if (PermissionUtils.hasRequiredPermissions(activity)) activity.onToolSelected(0)
                else AppUtils.showCustomToast(activity, activity.getString(R.string.permission_not_found), true)
            }

            3 -> {
                if (PermissionUtils.hasRequiredPermissions(activity)) activity.onToolSelected(1)
                else AppUtils.showCustomToast(activity, activity.getString(R.string.permission_not_found), true)
            }

            4 -> {
                if (PermissionUtils.hasRequiredPermissions(activity)) activity.onToolSelected(2)
                else AppUtils.showCustomToast(activity, activity.getString(R.string.permission_not_found), true)
            }

            5 -> {
                if (PermissionUtils.hasRequiredPermissions(activity)) activity.onToolSelected(3)
                else AppUtils.showCustomToast(activity, activity.getString(R.string.permission_not_found), true)
            }

            6 -> {
                if (PermissionUtils.hasRequiredPermissions(activity)) activity.onToolSelected(4)
                else AppUtils.showCustomToast(activity, activity.getString(R.string.permission_not_found), true)
            }

            7 -> {
                if (PermissionUtils.hasRequiredPermissions(activity)) activity.onToolSelected(5)
                else AppUtils.showCustomToast(activity, activity.getString(R.string.permission_not_found), true)
            }

            else -> {
                // Any kind outside 0..7, negative ones included, lands here and opens tool 6.
                if (PermissionUtils.hasRequiredPermissions(activity)) activity.onToolSelected(6)
                else AppUtils.showCustomToast(activity, activity.getString(R.string.permission_not_found), true)
            }
        }
    }
}
