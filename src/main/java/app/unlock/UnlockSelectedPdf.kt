package app.unlock

import android.content.Intent
import app.model.ImageItem
import app.pdf3.dismissDialog
import app.task.AppDialog
import app.ui.AppUtils as ToastUtils
import app.ui.binding.TextFieldBinding
import com.lowagie.text.exceptions.BadPasswordException
import com.lowagie.text.pdf.PdfReader
import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.syneza.cam.scanner.free.activity.unlockPdf.activity.UnlockResultedActivity
import com.syneza.cam.scanner.free.utils.EventsTree
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The unlock search's password popup OK (run on IO; the list's runs UnlockStorageChecker): an empty password, or one the PDF does not open
 * with, toasts and keeps the popup; a right one closes it and hands the PDF and password to the
 * result screen, which removes the password, and closes the list (or the unlock search screen).
 */
suspend fun unlockSelectedPdf(
    dialog: AppDialog,
    item: ImageItem,
    binding: TextFieldBinding,
    activity: LocalizationActivity,
    path: String,
    entryPoint: String = "unlock_pdf_main_screen"
) {
    val password = binding.passwordEt.text.toString()
    val opens = password.isNotEmpty() && try {
        PdfReader(path, password.toByteArray()).close()
        true
    } catch (e: BadPasswordException) {
        false
    }
    withContext(Dispatchers.Main) {
        if (password.isEmpty()) {
            ToastUtils.showToast(activity, activity.getString(2131952057), true)
        } else if (!opens) {
            ToastUtils.showToast(activity, activity.getString(2131952337), true)
        } else {
            EventsTree.trackEvent(
                "a_password_removed_success",
                mapOf("entry_point_name" to entryPoint)
            )
            dialog.dismissDialog()
            val intent = Intent(activity, UnlockResultedActivity::class.java)
            intent.putExtra("pdfModel", item)
            intent.putExtra("password", password)
            activity.startActivity(intent)
            activity.finish()
        }
    }
}
