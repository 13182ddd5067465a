/*
 * Turns a freshly merged PDF into the records the merge flow needs next. It renders a cover image,
 * builds an ImageItem for the file and stores it in pendingFile, which openPdfResult later sends
 * as an extra. On Android 11 and newer, or when the merge came from created docs, it also builds a
 * MyDocument and one MyPage for the PDF and hands both to preferences2.
 */
package app.merge.callbacks2

import app.pdf3.formatFileSize
import app.cover.PdfCoverGenerator
import app.model.ImageItem
import app.model.MyPage
import app.pdf3.PdfHelper
import app.render.PdfRenderCallback
import com.syneza.cam.scanner.free.activity.merge.activity.withoutAllFiles.MergeWithoutAllFilesActivity
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import java.io.File

suspend fun MergeWithoutAllFilesActivity.saveMergedDocument(
    mergedPdfPath: String,
    totalDocumentsCount: Int
) {

    // Create the cover image of the merged PDF
    val coverFile = PdfCoverGenerator.createCover(mContext, mergedPdfPath, PdfRenderCallback(21))
    // This single timestamp becomes the document's id and times and the page's ids, so both
    // records share one key.
    val currentTimeMillis = System.currentTimeMillis()
    val coverPageImage = coverFile.toString()
    // Prepare image item from merged PDF
    val newImageItem = ImageItem(
        0,
        currentTimeMillis.toString(),
        mergedPdfPath,
        File(mergedPdfPath).name,
        (File(mergedPdfPath).length().toString()).formatFileSize(),
        coverPageImage,
        File(mergedPdfPath).parentFile?.name ?: "Root directory",
        System.currentTimeMillis().toString(),
        "",
        0,
        0
    )
    pendingFile = newImageItem
    // Falls back to the first selected file's thumbnail; selectedFiles must then be non-empty or
    // the index throws.
    if (coverPageImage.isEmpty()) {
        pendingFile?.thumbPath = selectedFiles[0].thumbPath
    }

    val isAndroid11Plus = PdfHelper.isAndroidROrNewer()
    if (isAndroid11Plus || isFromCreatedDocs) {
        val createdTime = currentTimeMillis.toString()
        // dataPath is mergedPdfPath, so /x/Merged_1.pdf gives the name Merged_1.
        val documentName = File(pendingFile!!.dataPath!!).nameWithoutExtension
        selectedDocument = MyDocument(
            createdTime,
            documentName,
            createdTime,
            createdTime,
            "doc type pdf",
            totalDocumentsCount.toString(),
            pendingFile!!.thumbPath!!,
            folderId = folderId
        )
        val eachFile = MyPage(
            createdTime,
            createdTime,
            pendingFile!!.dataPath!!,
            pendingFile!!.thumbPath!!,
            "doc type pdf"
        )
        // The document is registered before its single page is imported.
        preferences2.openDocument(selectedDocument!!)
        preferences2.importPages(arrayListOf(eachFile))
    }
}
