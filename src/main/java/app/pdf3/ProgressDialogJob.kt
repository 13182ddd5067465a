/*
 * Builds and shows a full-screen, non-cancelable spinner dialog with the processing message. It
 * stores the dialog in the shared ref so a later job holding that ref can dismiss it.
 */
package app.pdf3

import android.app.Dialog
import com.syneza.cam.scanner.free.R
import android.content.Context
import android.widget.TextView
import kotlin.jvm.internal.Ref

class ProgressDialogJob(
    private val dialogRef: Ref.ObjectRef<Dialog?>,
    private val context: Context,
) {

    suspend fun run() {
        // Any dialog already in the ref is replaced here without being dismissed.
        dialogRef.element = Dialog(context, R.style.FullScreenDialog)
        dialogRef.element?.setContentView(R.layout.dialog_spinner)
        dialogRef.element?.setCancelable(false)

        val msgView = dialogRef.element?.findViewById<TextView>(R.id.message)
        // The processing string is formatted with an empty argument.
        msgView?.text = context.getString(R.string.processing, "")
        dialogRef.element?.show()
    }
}
