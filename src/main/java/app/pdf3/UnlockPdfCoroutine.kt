package app.pdf3

import android.app.Activity
import android.app.Dialog
import app.model.ImageItem
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The split password popup's unlock (DocumentActionClickListener type 2), written from its one
 * caller: no file holds it. Off the main thread the PDF at [pdfUri] is copied without its
 * password into the app's Encrypted_Files folder (DecryptPdfToTempFile); [success] holds that
 * copy (null when it failed). On the main thread the loading [dialog] closes and, with a copy,
 * [callback] gets [modelPdf] pointing at it, with the password.
 */
suspend fun UnlockPdfCoroutine(
    activity: Activity,
    pdfUri: String,
    success: Ref.ObjectRef<Any?>,
    password: String,
    dialog: Dialog,
    modelPdf: ImageItem,
    callback: (ImageItem, String) -> Unit
) {
    val unlocked = DecryptPdfToTempFile(activity, pdfUri, password).decrypt()
    success.element = unlocked
    withContext(Dispatchers.Main) {
        dialog.dismissDialogIfAttached()
        if (unlocked != null) callback(modelPdf.copy(dataPath = unlocked.path), password)
    }
}
