package app.di

import app.docs.util.runOnIo
import app.model.ImageItem
import app.splash.ResultTransform
import com.syneza.cam.scanner.free.activity.outsidepdfview.OutPdfViewerActivity

suspend fun OutPdfViewerActivity.exportPdfFileTask(item: ImageItem, shouldExport: Boolean) {
    // Without export, the item is marked password protected and no thumbnail is made.
    if (!shouldExport) {
        item.passwordProtected = 1
        bindingLazy.value.updateItem(item)
        return
    }
    // Thumbnail built from filePath; its path is kept on the item and in the record by itemId.
    val file = runOnIo(this, filePath.toString(), ResultTransform(21))
    item.thumbPath = file.toString()
    bindingLazy.value.saveThumbnail(item.itemId, file.toString())
}
