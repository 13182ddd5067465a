/*
 * Queries the media store for non-empty PDF files, newest first, and turns each row into an
 * ImageItem for insertPdfListInDb. Before the query it takes one snapshot of all stored PDFs, so a
 * rescanned file keeps its favourite date. Both an empty and a non-empty result end with
 * ScanCompleteEvent. Any exception sends PdfListScanError instead.
 */
package app.documents2

import app.pdf3.formatFileSize
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import app.model.ImageItem
import com.syneza.cam.scanner.free.activity.favourite.FavouriteActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

class ScanPdfFilesJob(
    private val viewModel: FavouriteViewModel,
    private val activity: FavouriteActivity
) {

    suspend fun invoke(scope: CoroutineScope) {
        try {
            // first() takes only the flow's current value, so the snapshot ignores later changes.
            val existingFavorites = viewModel.pdfUseCases.getAllPdfs().first()
            val cursor = activity.contentResolver.query(
                MediaStore.Files.getContentUri("external"),
                null,
                "mime_type=? AND _size>0",
                arrayOf(MimeTypeMap.getSingleton().getMimeTypeFromExtension("pdf")),
                "date_modified DESC"
            )!!
            val pdfList = ArrayList<ImageItem>()
            if (cursor.moveToFirst()) {
                do {
                    val itemId =
                        cursor.getString(cursor.getColumnIndex("_id"))
                    val path = cursor.getString(cursor.getColumnIndex("_data"))
                    val size =
                        (cursor.getString(cursor.getColumnIndex("_size"))).formatFileSize()
                    var folderName =
                        cursor.getString(cursor.getColumnIndex("bucket_display_name"))
                    val dateModified: Long =
                        cursor.getColumnIndex("date_modified").let {
                            // A null date_modified is stored as 0.
                            if (cursor.isNull(it)) 0L else cursor.getLong(it)
                        }
                    val bucketId = cursor.getString(cursor.getColumnIndex("bucket_id"))
                    // Rows with a null or empty folder name get the label "Root directory".
                    if (folderName == null || folderName.isEmpty()) {
                        folderName = "Root directory"
                    }

                    val itemPath = path
                    var favDate = 0L
                    // Files are matched by their full data path. The loop never stops early, so if
                    // paths repeat, the last match's favDate wins. Files with no match keep 0.
                    for (inDb in existingFavorites) {
                        if (inDb.dataPath == itemPath) {
                            favDate = inDb.favDate
                        }
                    }

                    // The media store id goes into uid while itemId is 0. File name, thumbnail and
                    // protected path are left empty.
                    pdfList.add(
                        ImageItem(
                            itemId = 0,
                            uid = itemId,
                            dataPath = path,
                            fileName = "",
                            size = size,
                            thumbPath = "",
                            bucketName = folderName,
                            date = dateModified.toString(),
                            bucketId = bucketId,
                            protectedPath = "",
                            isSelected = 0,
                            passwordProtected = 0,
                            favDate = favDate
                        )
                    )
                } while (cursor.moveToNext())
            }
            cursor.close()


            // Insertion is skipped only for an empty list; both branches then send the same
            // completion event.
            if (pdfList.isEmpty()) {
                viewModel.eventChannel.send(ScanCompleteEvent)
            } else {
                viewModel.scannerUseCases.insertPdfListInDb(pdfList)
                viewModel.eventChannel.send(ScanCompleteEvent)
            }
        } catch (e: Exception) {
            viewModel.eventChannel.send(PdfListScanError(e.message ?: "Unknown error"))
        }

    }

}
