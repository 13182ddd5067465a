package app.di

import app.docs.util.runOnIo
import app.model.ImageItem
import com.syneza.cam.scanner.free.activity.outsidepdfview.OutPdfViewerActivity
import java.io.File

internal suspend fun outPdfFlagCoroutine(activity: OutPdfViewerActivity, pdfModel: ImageItem, flag: Boolean) {
    // A false flag records the item as password protected; a true flag saves a fresh thumbnail
    // instead.
    if (!flag) {
        pdfModel.passwordProtected = 1
        activity.bindingLazy.value.updateFileItem(pdfModel)
    } else {
        val result = runOnIo<File>(activity, activity.filePath.toString()) { }
        pdfModel.thumbPath = result.toString()
        activity.bindingLazy.value.saveThumbnail(pdfModel.itemId, result.toString())
    }
}
