package com.syneza.cam.scanner.free.activity.split.activity

// The rest of SplitResultActivity, out while what it calls is in no file: the saves
// (SaveDialogHelper, DocumentOptionsHelper, split.SaveSingleFileTask, split.SaveSelectedFilesTask),
// the e-mail/share export of several parts (helpers.ExportFilesTask) and the document action
// (tasks.DocumentActionTask). onRequestPermissionsResult (104/105) joins the screen with the saves.
import android.content.Intent
import androidx.lifecycle.lifecycleScope
import app.pdf3.PdfHelper
import app.ui.showCustomToast
import com.syneza.cam.scanner.free.R
import helpers.DocumentOptionsHelper
import helpers.ExportFilesTask
import helpers.SaveDialogHelper
import app.split.SplitResultBinaryCallback
import app.split.SplitResultCallback2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import permissions.PermissionUtils
import split.SaveSelectedFilesTask
import split.SaveSingleFileTask
import tasks.DocumentActionTask

/**
 * An empty list and a list with nothing selected both show the same warning; the export itself
 * runs on the IO dispatcher.
 */
fun SplitResultActivity.exportSelectedFiles(shareAfterExport: Boolean) {
    val resultedFiles = PdfHelper.selectedFiles
    if (resultedFiles.isNotEmpty()) {
        val selected = resultedFiles.filter { it.favorite }
        if (selected.isNotEmpty()) {
            val files = ArrayList(selected)
            val lifecycleCoroutineScope = lifecycleScope
            val exportedFiles = ArrayList<Any>()
            lifecycleCoroutineScope.launch(
                Dispatchers.IO,
                block = ExportFilesTask(null, this, this, files, exportedFiles, shareAfterExport)
            )
            return
        }
        showCustomToast(this, getString(R.string.warning), true)
        return
    }
    showCustomToast(this, getString(R.string.warning), true)
}

fun SplitResultActivity.onRequestPermissionsResultPending(
    requestCode: Int,
    permissions: Array<out String>,
    grantResults: IntArray
) {

    // An empty grantResults array means the request was interrupted, so nothing runs; 104
    // saves the single file, and 105 runs the batch save after checking the selection again.
    if (requestCode == 104 && grantResults.isNotEmpty()) {
        saveSingleDocument()
    } else if (requestCode == 105 && grantResults.isNotEmpty()) {
        if (!hasAnySelected()) {
            return
        }
        processUnsavedDocuments()
    }
}

fun SplitResultActivity.runDocumentAction() {
    // Fallback order: the current document, then the intent extra, then the first result
    // document; doc can still be null here.
    val doc = document
        ?: intent.getParcelableExtra<MyDocument>("doc obj send")
        ?: resultDocs.firstOrNull()
    splitFileLauncher.execute(DocumentActionTask(13, this, doc))
}

fun SplitResultActivity.saveSingleItem() {
    PdfHelper.logError("singleItemClickListener - pdfModel : $pdfModel")
    if (PdfHelper.requiresStoragePermission() && !isFromDocuments) {
        if (PermissionUtils.hasStoragePermission(this)) {
            pdfModel?.let {
                SaveDialogHelper.showSaveDialog(this, it, ocrViewModel, featureName, SplitResultCallback2(this, 1))
            }
        } else {
            if (PermissionUtils.hasStoragePermission(this)) {
                PermissionUtils.requestStoragePermission(this, 104)
                return
            }
            pdfModel?.let {
                SaveDialogHelper.showSaveDialog(this, it, ocrViewModel, featureName, SplitResultCallback2(this, 2))
            }
        }
    } else {
        document?.let {
            DocumentOptionsHelper.showDocumentOptions(
                this,
                it,
                ocrViewModel,
                featureName,
                SplitResultBinaryCallback(this, 1),
                4
            )
        }
    }
}

fun SplitResultActivity.processUnsavedDocuments() {
    // Only files that are selected and still have order 0 are saved; files set to order 1 in
    // onCreate are skipped.
    val selectedDocuments = PdfHelper.selectedFiles.filter {
        it.favorite && it.order == 0
    }
    if (selectedDocuments.isNotEmpty()) {
        loadingDialog?.show()
        val list = selectedDocuments.map {
            it.dataPath.toString()
        }
        val selectedFileNames = selectedDocuments.map {
            // fileName is forced non-null, so a selected file without a name throws here.
            PdfHelper.ensurePdfExtension(it.fileName!!)
        }

        lifecycleScope.launch(
            block = SaveSelectedFilesTask(list, selectedFileNames, this, selectedDocuments, null)
        )
    }
}

fun SplitResultActivity.saveSingleDocument() {
    val info = pdfModel ?: return
    // Needs a non-null fileName; returns quietly when no pdfModel is set.
    val newFileName = PdfHelper.ensurePdfExtension(info.fileName!!)
    // Save-to-device stops taking taps before the save starts, so a second tap cannot start
    // another save while this one runs.
    mSingleItemBinding.extraView.twSave.isClickable = false
    loadingDialog?.show()
    lifecycleScope.launch(block = SaveSingleFileTask(info, newFileName, this, null))
}
