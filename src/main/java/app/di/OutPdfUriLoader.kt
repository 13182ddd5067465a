/*
 * Resolves an incoming Uri to a local file path or, failing that, to a file name, then starts
 * loading the PDF on the view model's IO scope and observes the result on the main thread. It
 * first reads a path straight from the Uri, but only with permission. Next it tries a saved-file
 * lookup when the document id splits into two parts. Last it falls back to the Uri's last path
 * segment. Each lookup's exceptions are printed and swallowed, so the next fallback still runs,
 * and filePath and fileName on the activity carry the outcome forward.
 */
package app.di

import app.pdf3.MediaFileQuery
import app.pdf3.PdfHelper
import android.net.Uri
import android.provider.DocumentsContract
import androidx.lifecycle.viewModelScope
import com.syneza.cam.scanner.free.activity.outsidepdfview.OutPdfViewerActivity
import app.util4.CommonUtils
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import viewer.FileByNameLoader
import viewer.FileByPathLoader
import permissions.PermissionUtils

suspend fun outPdfUriLoader(uri: Uri, activity: OutPdfViewerActivity, fileRef: Ref.ObjectRef<Uri?>) {

    try {
        if (PermissionUtils.hasPermission(activity)) {
            activity.filePath = CommonUtils.getFilePathFromUri(activity.binding.root.context, uri)
        }
        try {
            if (activity.filePath == null) {
                // The id comes from fileRef's Uri, not from uri. An id such as "primary:doc.pdf"
                // splits on the colon into two parts and triggers the lookup.
                val docId = DocumentsContract.getDocumentId(fileRef.element)
                if (docId.split(":").toTypedArray().size == 2) {
                    val context = activity.binding.root.context
                    val savedFilePath = MediaFileQuery.findSavedFilePath(activity, context)
                    activity.filePath = savedFilePath
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (activity.filePath == null) {
            // Takes the last path segment, e.g. "/a/b/doc.pdf" gives "doc.pdf", kept as fileName
            // for lookup by name.
            val name = File(uri.path.toString()).name
            activity.fileName = name
            PdfHelper.logError("OutSidePdfViewerActivity => fileName : $name")
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }

    if (activity.filePath == null) {
        // With no path and an empty name nothing is loaded, but the observer below is still
        // attached.
        if (activity.fileName.length > 0) {

            val viewModel = activity.viewModel
            val fileName = activity.fileName
            viewModel.viewModelScope.launch(Dispatchers.IO) {
                FileByNameLoader(viewModel, fileName).load()
            }

        }
    } else {

        val viewModel = activity.viewModel
        val filePath = activity.filePath.toString()
        // The loaders run on viewModelScope, so they are not tied to this coroutine.
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            FileByPathLoader(viewModel, filePath).load()
        }

    }

    withContext(Dispatchers.Main) {
        (ObserveLegacyPdfLiveData(activity, uri, null) as suspend CoroutineScope.() -> Unit).invoke(this)
    }
}
