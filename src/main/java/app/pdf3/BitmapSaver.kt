package app.pdf3

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.syneza.cam.scanner.free.R

/**
 * The discard-changes popup of the edit screens (CroppingHelperPending.showConfirmDialog is the
 * same popup on its own binding): discard runs onDiscard, keep closes the popup.
 */
object BitmapSaver {
    @JvmStatic
    fun showConfirmDialog(activity: Activity, title: String, message: String, onDiscard: () -> Unit) {
        if (activity.isFinishing) return
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(R.string.x_discard) { _, _ -> onDiscard() }
            .setNegativeButton(R.string.keep_using_app, null)
            .show()
    }
}
