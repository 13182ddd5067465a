/*
 * Lists the device's PDFs from MediaStore, newest first, then hands them to processPdfList. When
 * none are found or the query throws an Exception, it posts 0 to the view model's listLiveData
 * instead. Each item carries the favDate of the saved record whose path and file name match its
 * row. Rows whose file isn't a readable regular file, or whose path contains ".images", are
 * skipped. The finally block closes the cursor on every exit.
 */
package app.pdf3

import android.content.Context
import android.database.Cursor
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import app.documents5.HomeViewModel
import app.documents5.processPdfList
import app.model.ImageItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber
import java.io.File

suspend fun queryPdfFilesCoroutine(
    holder: HomeViewModel,
    context: Context
) {
    var cursor: Cursor? = null
    val mutableList: MutableList<ImageItem>

    try {
        val localImgBlockedList = holder.useCases.getAllPdf()
        // Selects all columns for rows with the MIME type mapped from the pdf extension, where
        // _size>0 drops empty entries.
        val cursorQuery = context.contentResolver.query(
            MediaStore.Files.getContentUri("external"),
            null,
            "mime_type=? AND _size>0",
            arrayOf(
                MimeTypeMap.getSingleton().getMimeTypeFromExtension("pdf")
            ),
            "date_modified DESC"
        )
        // A null cursor throws here; the catch below logs it and reports 0 through listLiveData.
        cursor = cursorQuery!!
        mutableList = mutableListOf<ImageItem>()
        if (cursor.moveToFirst()) {
            do {
                val imageItem: ImageItem
                val columnIndexId = cursor.getColumnIndex("_id")
                val imageId = cursor.getString(columnIndexId)
                val columnIndexData = cursor.getColumnIndex("_data")
                val filepath = cursor.getString(columnIndexData)
                val columnIndexSize = cursor.getColumnIndex("_size")
                val size = cursor.getString(columnIndexSize)
                val formatSize = size.formatFileSize()
                val columnIndexName = cursor.getColumnIndex("bucket_display_name")
                val imgListFolder = cursor.getString(columnIndexName)
                val columnIndexDate = cursor.getColumnIndex("date_modified")
                // date_modified is in seconds and is scaled to milliseconds, so 5 becomes 5000. A
                // missing value stays -1 and is stored as the string "-1".
                val lastModified = if (cursor.isNull(columnIndexDate)) null else cursor.getLong(columnIndexDate)
                var modifiedStr = lastModified ?: -1L
                if (modifiedStr != -1L) {
                    modifiedStr *= 1000L
                }
                val columnIndexBucketId = cursor.getColumnIndex("bucket_id")
                val bucketId = cursor.getString(columnIndexBucketId)
                val folderName = if (imgListFolder == null || imgListFolder.isEmpty()) "Root directory" else imgListFolder
                val file = File(filepath)
                // Items with no matching saved record get 0.
                val lastOpened = localImgBlockedList
                    .firstOrNull { it.dataPath == filepath && it.fileName == file.name }
                    ?.favDate ?: 0L
                if (file.isFile) {
                    if (file.canRead()) {
                        if (file.exists()) {
                            imageItem = ImageItem(
                                0,
                                imageId,
                                filepath,
                                file.name,
                                formatSize,
                                "",
                                folderName,
                                modifiedStr.toString(),
                                bucketId,
                                "",
                                0,
                                0,
                                lastOpened
                            )
                            val isImagesFolder = file.path.contains(".images")
                            if (!isImagesFolder) {
                                mutableList.add(imageItem)
                            }
                        }
                    }
                }
            } while (cursor.moveToNext())
        }
        cursor.close()

        // A non-empty list goes on to processing on IO; an empty one reports 0 through
        // listLiveData.
        if (mutableList.isNotEmpty()) {
            // Passes a copy of the collected items and waits until processing finishes.
            withContext(Dispatchers.IO) { processPdfList(context, holder, ArrayList(mutableList)) }
            return
        }

        if (mutableList.isEmpty()) {
            holder.listLiveData.postValue(0)
            return
        }
    } catch (exception: Exception) {
        Timber.e(exception)
        holder.listLiveData.postValue(0)
    } catch (error: Error) {
        // An Error is logged but nothing is posted, so listLiveData gets no value in that case.
        Timber.e(error)
    } finally {
        cursor?.close()
    }
}
