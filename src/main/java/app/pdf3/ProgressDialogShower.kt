/*
 * Builds a progress dialog with the scanner theme and stores it in the shared Ref before showing
 * it, so code that holds the same Ref can dismiss it later.
 */
package app.pdf3

import android.app.Activity
import android.app.Dialog
import android.widget.TextView
import com.syneza.cam.scanner.free.R
import kotlin.jvm.internal.Ref

class ProgressDialogShower2(
    private val dialogRef: Ref.ObjectRef<Dialog?>,
    private val activity: Activity
) {
    fun run() {
        dialogRef.element = Dialog(activity, R.style.ThemeOverlay_Scanner_Dialog)
        dialogRef.element?.setContentView(R.layout.custom_progress_dialog)
        // With this set to false, the back key cannot close the dialog, so it stays open until it
        // is dismissed through the Ref.
        dialogRef.element?.setCancelable(false)
        val text = dialogRef.element?.findViewById<TextView?>(R.id.progressText)
        text?.text = activity.getString(R.string.scan_progress_2, "")
        dialogRef.element?.show()
    }
}
