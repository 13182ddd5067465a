/*
 * Dismisses the split progress dialog and logs the error message. Only when that message ends with
 * "Map Failed" does it also show an alert, built from a custom layout with a title, a message and
 * an OK button that closes it. Any other error, or one with no message, stops after the log.
 */
package app.split

import androidx.appcompat.app.AlertDialog.Builder as DialogBuilder
import app.logging.Logger3
import app.pdf3.dismissDialogIfAttached
import app.ads2.ToolbarBinding2
import app.pdf3.DialogCloseClickListener
import android.view.LayoutInflater
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.split.activity.FinalSplitActivity

suspend fun showMapFailure(activity: FinalSplitActivity, error: Throwable) {
    activity.progressDialog.dismissDialogIfAttached()
    Logger3.logger.d(error.message.toString())
    error.message?.let {
        // The match ignores case, so "map failed" also counts.
        if (it.endsWith("Map Failed", true)) {
            val msg = DialogBuilder(activity, R.style.FileOperationDialogTheme)
            val bind = ToolbarBinding2.inflate(LayoutInflater.from(activity))
            msg.setView(bind.root)
            val show = msg.create()
            // Touches outside the dialog do not close it, so the user normally closes it with the
            // OK button.
            show.setCanceledOnTouchOutside(false)
            bind.titleText.text = activity.getString(R.string.map_failed_title)
            bind.messageText.text = activity.getString(R.string.map_failed)
            show.show()
            // OK dismisses (ClickHandler 15); its follow-up, DocumentClickHandler kind 5, is in no file.
            bind.okButton.setOnClickListener(DialogCloseClickListener(show, null, 0))
        }
    }
}
