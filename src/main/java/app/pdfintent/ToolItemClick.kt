/*
 * Handles a click on a tool row, with the index fixed at construction choosing one of two
 * branches. Index 0 sends enabled tools to onToolSelected once permissions are held, and otherwise
 * asks for them with a request code chosen by position. Any other index sends them to
 * onImageToolSelected. Both branches do nothing while FeatureFlags.clickEnabled is false, and show
 * a toast for disabled tools.
 */
package app.pdfintent

import app.callbacks.FeatureFlags
import permissions.PermissionUtils
import app.tracking.ToolClickTracker
import app.ui.AppUtils
import com.syneza.cam.scanner.free.activity.implicitIntents.ToolsActivity
import com.syneza.cam.scanner.free.model.ToolsModel

class ToolItemClick(val activity: ToolsActivity, val index: Int) : Function2<ToolsModel, Int, Unit> {
    override fun invoke(tool: ToolsModel, position: Int) {
        when (index) {
            0 -> {
                if (FeatureFlags.clickEnabled) {
                    if (!tool.enable) {
                        AppUtils.showCustomToast(activity, activity.getString(2131952124), true)
                    } else if (PermissionUtils.hasRequiredPermissions(activity)) {
                        ToolClickTracker.onToolClicked()
                        activity.onToolSelected(position)
                    } else {
                        // Permission request code for each tool position
                        val requestCodes = listOf(6001, 6002, 6003, 6004, 6010, 6011, 6005)
                        // Position indexes requestCodes, so position 4 asks with 6010 and position
                        // 6 with 6005. Any position outside 0..6 falls back to 6001.
                        PermissionUtils.requestPermission(activity, requestCodes.getOrElse(position) { 6001 })
                    }
                }
            }

            else -> {
                if (FeatureFlags.clickEnabled) {
                    if (!tool.enable) {
                        AppUtils.showCustomToast(activity, activity.getString(2131952123), true)
                    } else {
                        // Here the click is tracked before the permission check. Only position 0
                        // needs permissions, so position 2 opens even without them.
                        ToolClickTracker.onToolClicked()
                        if (position == 0 && !PermissionUtils.hasRequiredPermissions(activity)) {
                            PermissionUtils.requestPermission(activity, 6000)
                        } else {
                            activity.onImageToolSelected(position)
                        }
                    }
                }
            }
        }
    }


}
