/*
 * Looks for a local path for an opened PDF. With storage permission, the path comes from the uri.
 * Otherwise, for a uri not ending in .pdf whose document id splits into two colon parts, a media
 * query supplies it. Failing both, the last segment of the uri path becomes fileName. A path
 * starts FileByPathLoader and a name starts FileByNameLoader on viewModelScope's IO dispatcher,
 * then ObservePdfLiveData runs on Main.
 */
package app.di

import android.net.Uri
import android.provider.DocumentsContract
import androidx.lifecycle.viewModelScope
import app.pdf3.MediaFileQuery
import app.pdf3.PdfHelper
import app.util4.CommonUtils
import permissions.PermissionUtils
import com.syneza.cam.scanner.free.activity.outsidepdfview.OutSidePdfViewerActivity
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import viewer.FileByNameLoader
import viewer.FileByPathLoader

suspend fun OutSidePdfViewerActivity.resolvePdfPathTask(pdfUri: Uri, documentUri: Uri) {
    try {
        if (PermissionUtils.hasStoragePermission(this@resolvePdfPathTask)) {
            filePath = CommonUtils.getFilePathFromUri(binding.root.context, pdfUri)
        }

        try {
            // Example: a document id a:b splits into two parts, so the media query runs; the
            // pieces themselves are never used.
            if (filePath == null && !pdfUri.toString().endsWith(".pdf")) {
                val docId = DocumentsContract.getDocumentId(documentUri)
                val split = docId.split(":").toTypedArray()
                if (split.size == 2) {
                    filePath = MediaFileQuery.findSavedFilePath(this@resolvePdfPathTask, binding.root.context)
                }
            }
        } catch (e: Exception) {
            // Errors are printed and ignored, so the fileName fallback below still runs.
            e.printStackTrace()
        }

        if (filePath == null) {
            fileName = File(pdfUri.path.toString()).name
            PdfHelper.logError("OutSidePdfViewerActivity => fileName : ${fileName}")
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }

    // With no path and an empty fileName, no loader starts.
    if (filePath == null) {
        if (fileName.isNotEmpty()) {
            val name = fileName
            viewModel.viewModelScope.launch(Dispatchers.IO) {
                FileByNameLoader(viewModel, name).load()
            }
        }
    } else {
        val path = filePath.toString()
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            FileByPathLoader(viewModel, path).load()
        }
    }

    // The loaders are launched, not awaited, so this may start before they finish.
    withContext(Dispatchers.Main) { (ObservePdfLiveData(this@resolvePdfPathTask, pdfUri, null) as suspend CoroutineScope.() -> Unit).invoke(this) }
}
