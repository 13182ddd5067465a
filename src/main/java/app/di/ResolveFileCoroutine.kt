package app.di

import app.pdf3.DecryptPdfToTempFile
import app.ui.AppUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Decrypts a password-protected PDF to a temporary local file and then invokes
 * [callback] with the new absolute path.
 *
 * If decryption fails (returns null) an error toast is shown instead.
 *
 * @param sourcePath   Path of the protected file.
 * @param password     Password used to open the file.
 * @param callback     Continuation to invoke with the resolved absolute file path.
 */
suspend fun resolveFileCoroutine(
    activity: PdfViewerBaseActivity,
    sourcePath: String,
    password: String,
    callback: (String) -> Any?,
) {
    // Decryption runs on IO. Afterwards execution resumes on the caller's dispatcher, so the
    // callback or toast runs there (main for lifecycleScope).
    val decrypted = withContext(Dispatchers.IO) { DecryptPdfToTempFile(activity, sourcePath, password).decrypt() }

    // A null result means decryption failed; callback is then never called.
    if (decrypted != null) {
        callback(decrypted.absolutePath)
    } else {
        AppUtils.showCustomToast(activity, activity.getString(2131953245), true)
    }
}
