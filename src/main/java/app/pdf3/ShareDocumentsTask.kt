/*
 * Shares the given URIs through a chooser as one ACTION_SEND_MULTIPLE intent. The MIME type is
 * derived from the document types. An empty URI list shows an error toast instead.
 */
package app.pdf3

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.ui.AppUtils
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

class ShareDocumentsTask(
    private val uris: ArrayList<Uri>,
    private val pdfDocs: List<*>,
    private val jpegDocs: List<MyDocument>,
    private val context: Context,
) {
    fun share() {
        if (uris.isNotEmpty()) {
            // Any entry in pdfDocs counts as a PDF, whatever it holds.
            val hasPdf = pdfDocs.isNotEmpty() ||
                jpegDocs.any { it.doc_type == "doc type pdf" }

            val hasImage = jpegDocs.any { it.doc_type == "doc type jpeg" }

            val mimeType = when {
                hasPdf && hasImage -> "*/*"
                hasPdf             -> "application/pdf"
                hasImage           -> "image/jpeg"
                else -> "*/*"
            }

            val intent = Intent().apply {
                action = Intent.ACTION_SEND_MULTIPLE
                putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
                // Lets the receiving app read the content URIs.
                flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                type = mimeType
            }
            context.startActivity(
                Intent.createChooser(
                    intent,
                    context.getString(R.string.message_share_selected_document)
                )
            )
        } else {
            AppUtils.showCustomToast(context, context.getString(R.string.text_scan_error), true)
        }
    }
}
