package app.di

import app.docs.util.runOnIo
import app.model.ImageItem
import com.syneza.cam.scanner.free.activity.outsidepdfview.OutSidePdfViewerActivity
import java.io.File

internal suspend fun outSidePdfFlagCoroutine(activity: OutSidePdfViewerActivity, pdfModel: ImageItem, flag: Boolean) {
    // A false flag marks the item password protected; otherwise a thumbnail is generated and
    // saved.
    if (!flag) {
        pdfModel.passwordProtected = 1
        activity.viewModelLazy.value.updateFileItem(pdfModel)
    } else {
        val result = runOnIo<File>(activity, activity.filePath.toString()) { }
        pdfModel.thumbPath = result.toString()
        activity.viewModelLazy.value.saveThumbnail(pdfModel.itemId, result.toString())
    }
}
