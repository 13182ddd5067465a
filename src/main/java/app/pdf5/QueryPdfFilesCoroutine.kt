/*
 * Queries MediaStore for PDFs, turns each readable row outside a .images path into an ImageItem,
 * and hands the list to syncPdfFiles. Favourite dates come from the stored favourites list,
 * matched per row. The cursor is closed in an inner finally, and every path out, whether empty
 * result, success or exception, sends NorraLixFinished on the event channel.
 */
package app.pdf5

import app.pdf3.formatFileSize
import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import androidx.core.database.getLongOrNull
import app.homeevent.NorraLixFinished
import app.coroutine.util.syncPdfFiles
import app.model.ImageItem
import java.io.File

/**
 * Lists non-empty PDFs newest first, keeps existing favorite dates, stores them, and signals
 * NorraLixFinished.
 */
suspend fun queryPdfFilesCoroutine(viewModel: HomeViewModel, context: Context) {
    try {
        // Favourites are loaded once before the query so each row can be matched against them in
        // memory.
        val favoriteList = viewModel.scannerUseCases.getFavouriteList.loadAll() as List<ImageItem>

        val contentResolver: ContentResolver = context.contentResolver
        val mimeType = "pdf"
        val pdfUri: Uri = MediaStore.Files.getContentUri("external")
        // The placeholder is bound to the MIME type resolved from the pdf extension, and _size>0
        // excludes zero-byte entries.
        val selection = "mime_type=? AND _size>0"
        val mimeTypeFilter =
            MimeTypeMap.getSingleton().getMimeTypeFromExtension(mimeType)
        val selectionArgs = arrayOf(mimeTypeFilter)
        // Newest first, so pdfList keeps this order when it reaches syncPdfFiles.
        val order = MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC"

        val cursor =
            contentResolver.query(pdfUri, null, selection, selectionArgs, order)!!
        val pdfList = mutableListOf<ImageItem>()

        // The finally closes the cursor even when a row throws, before control reaches the outer
        // catch.
        try {
        if (cursor.moveToFirst()) {
            do {
                val idColumnIndex =
                    cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID)
                val id = cursor.getString(idColumnIndex)

                val dataColumnIndex =
                    cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)
                val data = cursor.getString(dataColumnIndex)

                val sizeColumnIndex =
                    cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE)
                val size = cursor.getString(sizeColumnIndex)

                val formateSize = size.formatFileSize()

                val bucketNameColumnIndex =
                    cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME)
                // A null or empty bucket name falls back to the literal "Root directory".
                val bucketName = cursor.getString(bucketNameColumnIndex).takeIf { !it.isNullOrEmpty() } ?: "Root directory"

                val dateModifiedColumnIndex =
                    cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATE_MODIFIED)
                // A null date becomes -1 and stays -1 below; otherwise, for example, 1700 seconds
                // becomes 1700000 and date holds the string "1700000".
                val dateModified = cursor.getLongOrNull(dateModifiedColumnIndex) ?: -1L
                // MediaStore stores seconds; convert to milliseconds unless missing
                val dateModified2 =
                    if (dateModified != -1L) dateModified * 1000 else -1L

                val bucketId =
                    cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.BUCKET_ID))

                // The row's path may point to a file that is gone or unreadable; such rows are
                // skipped by the check below.
                val file = File(data)

                // A match needs both the same full path and the same file name; without one,
                // favDate is 0.
                val favItem =
                    favoriteList.find { it.dataPath == data && it.fileName == file.name }

                if (file.isFile && file.canRead() && file.exists()) {
                    val pdf = ImageItem(
                        itemId = 0,
                        uid = id,
                        dataPath = data,
                        fileName = file.name,
                        size = formateSize,
                        thumbPath = "",
                        bucketName = bucketName,
                        date = dateModified2.toString(),
                        bucketId = bucketId,
                        protectedPath = "",
                        isSelected = 0,
                        passwordProtected = 0,
                        favDate = favItem?.favDate ?: 0L
                    )
                    val pdfPath = file.path
                    // Any path containing ".images", such as a file inside a hidden .images
                    // folder, is left out.
                    if (!pdfPath.contains(".images")) {
                        pdfList.add(pdf)
                    }
                }
            } while (cursor.moveToNext())
        }
        } finally {
            cursor.close()
        }

        // An empty result skips syncPdfFiles entirely and only sends the finished event.
        if (pdfList.isEmpty()) {
            viewModel.eventChannel.send(NorraLixFinished)
            return
        }

        // A fresh ArrayList copy of the collected items is passed with the repository behind
        // insertPdfListInDb.
        syncPdfFiles(viewModel.scannerUseCases.insertPdfListInDb.repo, ArrayList(pdfList))
        viewModel.eventChannel.send(NorraLixFinished)

    } catch (e: Exception) {
        // The exception is dropped, so callers learn of failure only as a normal finish.
        viewModel.eventChannel.send(NorraLixFinished)
    }
}
