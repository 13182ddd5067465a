package app.reader

import android.view.View
import app.task.AppDialog
import com.syneza.cam.scanner.free.activity.UriReaderActivity

/**
 * Cancel tap of the reader's password popups (kind 0 set, kind 1 remove): cancels the dialog, so
 * its cancel listener ends the reader.
 */
class LockItemBinding(val dialog: AppDialog, val activity: UriReaderActivity, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.cancel()
    }
}
