package app.pdf3

import android.app.Activity
import android.content.Context
import androidx.appcompat.app.AlertDialog
import app.ui.AppUtils
import com.syneza.cam.scanner.free.R

/**
 * The screens' permission, low-storage and message popups: each shows its text with the buttons
 * that the callers hand actions to.
 */
object DialogUtils {

    private fun show(activity: Activity, message: Int, positive: Int, onPositive: () -> Any?, onNegative: (() -> Any?)? = null) {
        if (activity.isFinishing || activity.isDestroyed) return
        AlertDialog.Builder(activity)
            .setMessage(message)
            .setPositiveButton(positive) { _, _ -> onPositive() }
            .setNegativeButton(R.string.cancel) { _, _ -> onNegative?.invoke() }
            .show()
    }

    /** Asks for a permission; [onAllow] runs on the positive button. */
    @JvmStatic
    fun showPermissionDialog(activity: Activity, onAllow: () -> Any?) =
        show(activity, R.string.permission_needed, R.string.allow, onAllow)

    @JvmStatic
    fun showCameraPermissionDialog(activity: Activity, onAllow: () -> Any?, onCancel: () -> Any?) =
        show(activity, R.string.camera_permission_needed, R.string.allow, onAllow, onCancel)

    @JvmStatic
    fun showGalleryPermissionDialog(activity: Activity, onAllow: () -> Any?) =
        show(activity, R.string.gallery_permission_needed, R.string.allow, onAllow)

    /** The permission was denied for good: [onSettingsClick] opens the app's settings. */
    @JvmStatic
    fun showPermissionSettingsDialog(activity: Activity, onSettingsClick: () -> Any?) =
        show(activity, R.string.permission_required_in_settings, R.string.open_settings, onSettingsClick)

    /** Too little free storage for the work; [onOk] runs when it is acknowledged. */
    @JvmStatic
    fun showLowStorageDialog(activity: Activity, onOk: () -> Any?) {
        if (activity.isFinishing || activity.isDestroyed) return
        AlertDialog.Builder(activity)
            .setMessage(R.string.low_storage)
            .setPositiveButton(android.R.string.ok) { _, _ -> onOk() }
            .show()
    }

    /** Shows the string [resId] of [self] as the app's toast on [context]; [nullMessage] names a missing string. */
    @JvmStatic
    fun showMessage(self: Context, resId: Int, nullMessage: String, context: Context, isDark: Boolean) {
        AppUtils.showCustomToast(context, checkNotNull(self.getString(resId)) { nullMessage }, isDark)
    }
}
