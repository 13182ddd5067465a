package app.pdf3

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.ParcelFileDescriptor
import app.model.ImageItem
import com.shockwave.pdfium.PdfiumCore
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Whether the PDF at path opens with this password (the app's Pdfium loader). */
fun isPdfPasswordCorrect(context: Context, path: String, password: String): Boolean {
    var fd: ParcelFileDescriptor? = null
    return try {
        val core = PdfiumCore(context)
        fd = ParcelFileDescriptor.open(File(path), ParcelFileDescriptor.MODE_READ_ONLY)
        val document = core.newDocument(fd, password)
        core.closeDocument(document)
        true
    } catch (e: Exception) {
        false
    } finally {
        runCatching { fd?.close() }
    }
}

/**
 * After the unlock dialog's OK: copies the locked PDF without its password, closes the progress
 * dialog and reports to the dialog's listener ACTION_POSITIVE with the copy and the password, or
 * ACTION_NEGATIVE when no copy could be made.
 */
@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
suspend fun openProtectedPdf(
    activity: Activity,
    pdfModel: ImageItem,
    path: String,
    password: String,
    progress: Ref.ObjectRef<Dialog?>,
    callback: Function3<*, *, *, *>
) {
    val copy = DecryptPdfToTempFile(activity, path, password).decrypt()
    withContext(Dispatchers.Main) {
        progress.element.dismissDialog()
        (callback as Function3<DialogResult, File?, String?, Unit>).invoke(
            if (copy != null) DialogResult.ACTION_POSITIVE else DialogResult.ACTION_NEGATIVE, copy, password
        )
    }
}
