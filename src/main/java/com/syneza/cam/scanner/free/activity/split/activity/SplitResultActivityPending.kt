package com.syneza.cam.scanner.free.activity.split.activity

// The rest of SplitResultActivity, out while what it calls is in no file: the e-mail/share export of
// several parts (helpers.ExportFilesTask) and the document action (tasks.DocumentActionTask).
import android.content.Intent
import androidx.lifecycle.lifecycleScope
import app.pdf3.PdfHelper
import app.ui.showCustomToast
import com.syneza.cam.scanner.free.R
import helpers.ExportFilesTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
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

fun SplitResultActivity.runDocumentAction() {
    // Fallback order: the current document, then the intent extra, then the first result
    // document; doc can still be null here.
    val doc = document
        ?: intent.getParcelableExtra<MyDocument>("doc obj send")
        ?: resultDocs.firstOrNull()
    splitFileLauncher.execute(DocumentActionTask(13, this, doc))
}
