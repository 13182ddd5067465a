package ads

import app.compress.HomeSource as PdfOperation
import app.pdf3.dismissDialog
import app.pdf3.isPdfPasswordCorrect
import app.pdf3.showLockUnlockAd
import app.task.AppDialog
import app.ui.AppUtils as Toasts
import app.ui.binding.TextFieldBinding
import com.syneza.cam.scanner.free.activity.UriReaderActivity
import com.syneza.cam.scanner.free.utils.EventsTree
import timber.log.Timber

/**
 * Zero-argument action picked by mode, with the four slots cast per branch. In the build: mode 3,
 * the reader's remove-password OK; the other modes and the secondary constructors that fix them
 * wait in DispatchingActionPending.kt.
 */
class DispatchingAction(
    val mode: Int,
    val receiver: Any?,
    val payload: Any?,
    val state: Any?,
    val auxiliary: Any?
) : () -> Any? {

    override fun invoke(): Any? = when (mode) {
        3 -> {
            val uriReaderAct = receiver as UriReaderActivity
            EventsTree.logEvent("a_remove_password_popup_ok_tap", mapOf("entry_point_name" to uriReaderAct.screenName))
            Timber.tag("a_top_list_unlock_done")
            Timber.e("will be logged upon when user clicked on unlock button after selecting a file to unlock")
            uriReaderAct.currentFocus?.clearFocus()

            val passInput = (payload as TextFieldBinding).passwordEt.text.toString()
            // Empty input only shows a toast. No removal is attempted and the dialog stays open.
            if (passInput.length == 0) {
                val msg = uriReaderAct.getString(2131952057)
                Toasts.showToast(uriReaderAct, msg, true)
            } else {
                // On success the password is stored and the dialog dismissed before the
                // interstitial is requested; its close opens the unlock result screen.
                // On failure a toast is shown and the dialog stays open.
                if (isPdfPasswordCorrect(uriReaderAct, state as String, passInput)) {
                    val entryPoint = uriReaderAct.screenName
                    EventsTree.logEvent("a_password_removed_success", mapOf("entry_point_name" to entryPoint))
                    uriReaderAct.password = passInput
                    (auxiliary as AppDialog).dismissDialog()
                    uriReaderAct.operation = PdfOperation.UNLOCK
                    uriReaderAct.showLockUnlockAd(
                        "reader_screen",
                        "unlock_pdf_dialog_ok_press",
                        uriReaderAct.screenName,
                        onClose = { uriReaderAct.openResultScreen(it) }
                    )
                } else {
                    val msg = uriReaderAct.getString(2131952337)
                    Toasts.showToast(uriReaderAct, msg, true)
                }
            }
            Unit
        }

        else -> Unit // these modes wait in DispatchingActionPending.kt
    }
}
