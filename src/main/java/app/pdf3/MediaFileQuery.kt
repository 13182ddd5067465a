/*
 * Scans MediaStore rows, oldest added first, into name and folder entries and reduces them to one
 * full path or an empty string. The folder is the DATA path with the display name cut out, and the
 * last path segment stands in for the name when the name lookup throws. Rows without a positive
 * size, or whose folder still holds the name, are dropped.
 */
package app.pdf3

import android.app.Activity
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore

object MediaFileQuery {

    /**
     * Queries MediaStore for files whose id matches "null" and returns the folder path
     * joined with the display name when exactly one non-empty match remains,
     * otherwise an empty string.
     */
    fun findSavedFilePath(activity: Activity, context: Context): String {
        val data: MutableList<AllPdfModel?> = ArrayList()
        var externalContentUri: Uri? = null
        var cursor: Cursor? = null
        externalContentUri = MediaStore.Files.getContentUri("external")

        cursor = context.contentResolver
            ?.query(externalContentUri, null,
                MediaStore.MediaColumns._ID + " = ? ",
                arrayOf("null"),
                MediaStore.Files.FileColumns.DATE_ADDED, null
            )

        // use closes the cursor when the loop ends or throws; a null cursor skips the scan, which
        // leaves no entries and so gives the empty result.
        cursor?.use {
            while (it.moveToNext()) {
                val pathColumn = it.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)
                val path = it.getString(pathColumn)

                val arr = path.split(".").toTypedArray()
                if (arr.isNotEmpty()) {
                    val extension = arr[arr.size - 1]
                    var fileName: String
                    // getColumnIndex gives -1 for a missing column and getString(-1) throws, which
                    // sends control to the fallback: "/storage/docs/report.pdf" yields
                    // "report.pdf".
                    try {
                        fileName = it.getString(it.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME))
                    } catch (e: Exception) {
                        val names = path.split("/").toTypedArray()
                        fileName = names[names.size - 1]
                    }

                    val dataId = it.getString(it.getColumnIndex(MediaStore.MediaColumns._ID))

                    val colAdded = it.getColumnIndex(MediaStore.MediaColumns.DATE_ADDED)
                    var dateAdded: Long? = null
                    if (!it.isNull(colAdded)) dateAdded = it.getLong(colAdded)

                    val colSize = it.getColumnIndex(MediaStore.MediaColumns.SIZE)
                    var sizeVal: Long? = null
                    if (!it.isNull(colSize)) sizeVal = it.getLong(colSize)

                    // A missing size becomes -1 so that the size test below drops the row.
                    if (sizeVal == null) sizeVal = -1L

                    val colModified = it.getColumnIndex(MediaStore.MediaColumns.DATE_MODIFIED)
                    var dateModified: Long? = null
                    if (!it.isNull(colModified)) dateModified = it.getLong(colModified)

                    // Every occurrence of the name is removed: "/storage/docs/report.pdf" minus
                    // "report.pdf" leaves "/storage/docs/".
                    val savedPath = path.replace(fileName, "")

                    // The lowercase check drops paths whose folder repeats the name in another
                    // case: "/A.PDF/a.pdf" leaves "/A.PDF/", which still contains "a.pdf".
                    if (sizeVal > 0
                        && !savedPath.lowercase().contains(
                            fileName.lowercase(),
                            false
                        )
                    ) {
                        val allPdfModel = AllPdfModel(fileName, savedPath)
                        data.add(allPdfModel)
                    }
                }
            }
        }
        var path = ""
        if (data.size == 1) {
            val allPdfModel = data[0]
            val filePathLine = "${allPdfModel!!.saveFilePath}${allPdfModel.name}"
            path = filePathLine
        }
        return path
    }
}
