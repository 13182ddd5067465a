package app.pdf3

import android.app.Activity
import android.content.Context
import androidx.core.content.FileProvider
import androidx.lifecycle.LifecycleCoroutineScope
import java.io.File
import kotlin.jvm.internal.Ref

/**
 * The end of a PDF document's share ([handleDocumentOperation]): the exporter hands over the document's PDF file
 * (folder path, file), which goes to the share sheet as the app's FileProvider URI. A call without a file shares
 * nothing.
 */
class PdfConvertCallback(
    private val scope: LifecycleCoroutineScope,
    private val activity: Activity,
    private val context: Context,
    private val insertPdfModel: Any?,
) : (String, Any?) -> Unit {
    override fun invoke(folderPath: String, file: Any?) {
        val pdf = file as? File ?: return
        val uri = FileProvider.getUriForFile(context, "${context.packageName}.provider", pdf)
        ShareDocumentsIntent(arrayListOf(uri), context, Ref.ObjectRef<DocumentType>().apply { element = DocumentType.PDF }).run()
    }
}
