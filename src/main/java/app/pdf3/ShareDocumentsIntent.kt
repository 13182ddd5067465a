/*
 * Shares a list of content URIs through the system chooser as one SEND_MULTIPLE intent, taking the
 * MIME type from the DocumentType held in a Ref. When the list is empty, it shows a message and
 * starts nothing.
 */
package app.pdf3

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.pdf3.DialogUtils
import com.syneza.cam.scanner.free.R
import kotlin.jvm.internal.Ref

internal class ShareDocumentsIntent(
    private val uris: ArrayList<Uri>,
    private val context: Context,
    private val fileTypeRef: Ref.ObjectRef<DocumentType>
) {
    fun run() {
        if (uris.isEmpty()) {
            DialogUtils.showMessage(
                context,
                R.string.str_select_files_share_empty,
                "getString(...)",
                context,
                true
            )
            return
        }
        val intent = Intent()
        intent.action = "android.intent.action.SEND_MULTIPLE"
        intent.putParcelableArrayListExtra("android.intent.extra.STREAM", uris)
        // grants read access to the shared content URIs
        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        // The when is exhaustive, so every new DocumentType needs a MIME type here.
        intent.type = when (fileTypeRef.element) {
            DocumentType.PDF -> "application/pdf"
            DocumentType.JPEG -> "image/jpeg"
            // COMBINED gets the wildcard type, so receiving apps are not filtered by any single
            // format.
            DocumentType.COMBINED -> "*/*"
        }
        // Wrapping the intent in a chooser shows the picker every time instead of opening a
        // default app.
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.str_share)))
    }
}
