/*
 * Queries MediaStore for non-empty PDFs, newest first, turns each row into an ImageItem with its
 * favourite date, and appends them to the caller's list. The first item is then marked selected,
 * and processPdfList takes over. Any Exception or Error ends the load and is logged.
 */
package app.documents5

import app.pdf3.formatFileSize
import android.content.ContentResolver
import android.content.Context
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import app.model.ImageItem
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.logging.Logger3

suspend fun loadPdfFiles(
    context: Context,
    viewModel: DocumentViewModel,
    pdfList: ArrayList<ImageItem>
) {
    try {
        val contentResolver: ContentResolver = context.getContentResolver()
        // The PDF mime type is the only selection argument, and _size>0 drops empty files; if the
        // provider returns null, the !! throws, and the catch below logs it.
        val cursor = contentResolver.query(
            MediaStore.Files.getContentUri("external"),
            null,
            "mime_type=? AND _size>0",
            arrayOf<String?>(
                MimeTypeMap.getSingleton().getMimeTypeFromExtension("pdf")
            ),
            "date_modified DESC"
        )!!
        try {
        if (cursor.moveToFirst()) {
            do {
                val id = cursor.getString(cursor.getColumnIndex("_id"))
                val path = cursor.getString(cursor.getColumnIndex("_data"))
                val sizeValue = cursor.getString(cursor.getColumnIndex("_size"))
                val size = sizeValue.formatFileSize()
                var bucketName = cursor.getString(cursor.getColumnIndex("bucket_display_name"))
                val dateModified = cursor.getString(cursor.getColumnIndex("date_modified"))
                val bucketId = cursor.getString(cursor.getColumnIndex("bucket_id"))
                // Null or empty bucket names become Root directory.
                if (bucketName == null || bucketName.isEmpty()) bucketName = "Root directory"

                // The favourite list is reloaded for every row; a match needs both the same path
                // and the same file name, and no match gives favDate 0.
                val saveId = (viewModel.useCases.getFavouriteList.loadAll() as List<ImageItem>).firstOrNull {
                    it.dataPath == path && it.fileName == File(path).name
                }?.favDate ?: 0L
                val imageItem = ImageItem(
                    itemId = 0,
                    uid = id,
                    fileName = File(path).name,
                    size = size,
                    thumbPath = null,
                    bucketName = bucketName,
                    date = dateModified,
                    bucketId = bucketId,
                    protectedPath = null,
                    isSelected = 0,
                    passwordProtected = 0,
                    favDate = saveId,
                    dataPath = path
                )
                Logger3.d("Utils", "insertPdfListForMerge: mode : " + path)
                pdfList.add(imageItem)
            } while (cursor.moveToNext())
        }
        } finally {
            // Runs even if a row fails to convert, so the cursor is always released.
            cursor.close()
        }
        // If the list is still empty here, this throws IndexOutOfBoundsException, which the catch
        // logs, so processPdfList is skipped.
        pdfList.get(0).isSelected = 1
        withContext(Dispatchers.IO) {
            processPdfList(
                context,
                viewModel,
                pdfList
            )
        }
    } catch (e: Exception) {
        Logger3.e(e)
    } catch (e: Error) {
        Logger3.e(e)
    }
}
