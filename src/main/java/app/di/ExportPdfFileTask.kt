package app.di

import app.docs.util.PdfThumbnailer
import app.model.ImageItem
import app.splash.ResultTransform
import com.syneza.cam.scanner.free.activity.outsidepdfview.OutPdfViewerActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun OutPdfViewerActivity.exportPdfFileTask(item: ImageItem, shouldExport: Boolean) {
    // Without export, the item is marked password protected and no thumbnail is made.
    if (!shouldExport) {
        item.passwordProtected = 1
        bindingLazy.value.remove(item)
        return
    }
    // Thumbnail built from filePath; its path is kept on the item and written to its record.
    val file = withContext(Dispatchers.IO) { PdfThumbnailer(this, filePath.toString(), this@exportPdfFileTask, null, ResultTransform(21) as (String) -> Unit).generate() }
    item.thumbPath = file.toString()
    bindingLazy.value.remove(item)
}
