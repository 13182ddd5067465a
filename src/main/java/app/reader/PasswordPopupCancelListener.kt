package app.reader

import android.content.DialogInterface
import com.syneza.cam.scanner.free.activity.UriReaderActivity
import com.syneza.cam.scanner.free.utils.EventsTree

/**
 * Cancel of the reader's password popup (kind 0 set, kind 1 remove). The reader has no screen of
 * its own behind the popup, so it finishes.
 */
class PasswordPopupCancelListener(val activity: UriReaderActivity, val kind: Int) : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface?) {
        val event = if (kind == 0) "a_set_password_popup_cancel_tap" else "a_remove_password_popup_cancel_tap"
        EventsTree.trackEvent(event, mapOf("entry_point_name" to activity.screenName))
        activity.finish()
    }
}
