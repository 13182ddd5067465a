/*
 * Turns the PDF at filePath into a merge entry. It renders a cover thumbnail and stores an
 * ImageItem as the activity's selectedItem, holding the file name, formatted size, display folder
 * and a timestamp. It then builds a MyDocument and a single MyPage from that item and passes both
 * to the view model to save. It is an extension invoke on CoroutineScope, so it runs inside a
 * launched coroutine, and OpenMergeResultTask later reads the selectedItem and document that it
 * sets.
 */
package app.merge.ui

import app.pdf3.formatFileSize
import app.pdf3.getPageCount
import app.cover.PdfCoverGenerator
import app.render.PdfRenderCallback
import files.FileUtils
import app.model.ImageItem
import app.model.MyPage
import com.syneza.cam.scanner.free.activity.merge.activity.MergePdfActivity
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import kotlinx.coroutines.CoroutineScope
import java.io.File

class AddFileToMergeTask(private val activity: MergePdfActivity, private val filePath: String) {
    suspend operator fun CoroutineScope.invoke() {
        val file = PdfCoverGenerator.createCover(activity.mContext, filePath, PdfRenderCallback(21))
        val name = File(filePath).name
        val size = (File(filePath).length().toString()).formatFileSize()
        val thumbPath = file.toString()
        // A file with no parent directory gets the fixed label "Root directory" instead of a
        // display path.
        val folderPath = File(filePath).parentFile?.let { it1 ->
            FileUtils.getDisplayPath(it1)
        } ?: "Root directory"
        val date = System.currentTimeMillis().toString()

        activity.selectedItem = ImageItem(
            0,
            "",
            filePath,
            name,
            size,
            thumbPath,
            folderPath,
            date,
            "",
            0,
            0
        )
        // Fall back to the first listed PDF's thumbnail when none could be made.
        if (thumbPath.isEmpty()) {
            // This fallback needs activity.items to be non-null with at least one entry, or the
            // line throws.
            activity.selectedItem?.thumbPath = activity.items!![0].thumbPath
        }
        val localCurrentItem1 = activity.selectedItem

        if (localCurrentItem1 != null) {

            localCurrentItem1.dataPath?.let { imagePath ->
                val dateToSave = System.currentTimeMillis()
                // One millisecond timestamp serves as the id, the parent id and the docId, and
                // this shared string is what ties the page to its document.
                val id = dateToSave.toString()
                val docId = id
                val totalImages = getPageCount(activity, imagePath).toString()
                val thumb = localCurrentItem1.thumbPath ?: ""
                // This shadows the outer name, so the document is titled with the file's display
                // path rather than its bare file name.
                val name = FileUtils.getDisplayPath(File(imagePath))
                activity.document = MyDocument(
                    id,
                    name,
                    id,
                    docId,
                    "doc type pdf",
                    totalImages,
                    thumb,
                )
                val page = MyPage(
                    id,
                    docId,
                    imagePath,
                    thumb,
                    "doc type pdf"
                )
                activity.getViewModel()
                    .insertDocument(activity.document!!)
                activity
                    .getViewModel()
                    .saveDocumentList(arrayListOf(page))

            }
        }
    }
}
