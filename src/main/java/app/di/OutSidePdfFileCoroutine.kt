package app.di

import app.docs.util.runOnIo
import app.model.ImageItem
import com.syneza.cam.scanner.free.activity.outsidepdfview.OutSidePdfViewerActivity
import java.io.File

internal suspend fun outSidePdfFileCoroutine(activity: OutSidePdfViewerActivity, pdfModel: ImageItem) {
    // The thumbnail is built from the activity's current path, so filePath must be set first.
    val thumbPath = runOnIo<File>(activity, activity.filePath.toString()) { }
    pdfModel.thumbPath = thumbPath.toString()
    activity.viewModelLazy.value.saveThumbnail(pdfModel.itemId, thumbPath.toString())
}
