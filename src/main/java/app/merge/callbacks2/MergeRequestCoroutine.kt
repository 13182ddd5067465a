/*
 * Passes the item's data path, a "/Merge" segment and inputPath to PdfHelper.runOnIoContext,
 * sending the first callback's path to PdfResultCallback kind 4 and the second's text to kind 5.
 */
package app.merge.callbacks2

import app.model.ImageItem
import app.pdf3.PdfHelper
import com.syneza.cam.scanner.free.activity.merge.activity.withoutAllFiles.PdfResultWithoutAllFilesActivity

suspend fun MergeRequestCoroutine(
    fileList: ImageItem,
    inputPath: String,
    extraParam: PdfResultWithoutAllFilesActivity,
) {
    val outputPath = fileList.dataPath.toString()
    PdfHelper.runOnIoContext(
        outputPath,
        "/Merge",
        inputPath,
        { PdfResultCallback(extraParam, 4)(it.path) },
        { PdfResultCallback(extraParam, 5)(it.toString()) }
    )
}
