/*
 * The callbacks build an AlbumCursorLoader on the activity's application context and pass its
 * cursor to the camera callback. Results are dropped once the weak activity reference is cleared.
 * The inner loader queries the media store, caches the cursor and hands the cache back on each
 * restart. activityRef must hold a live activity before the loader is created, or onCreateLoader
 * throws.
 */
package albums

import android.app.Activity
import android.content.Context
import android.database.Cursor
import android.database.MatrixCursor
import android.provider.BaseColumns
import android.os.Bundle
import android.provider.MediaStore
import androidx.loader.app.LoaderManager
import androidx.loader.content.AsyncTaskLoader
import androidx.loader.content.Loader
import adapters.CameraCallback
import gallerydata.MediaAlbum
import java.lang.ref.WeakReference

/**
 * Loads the albums of the device's media store (one row for all media first, then one per
 * bucket, newest first) and hands the cursor to [callbacks]. [currentIndex] is the album shown.
 */
class AlbumLoader : LoaderManager.LoaderCallbacks<Cursor> {
    var activityRef: WeakReference<out Activity>? = null
    lateinit var loaderManager: LoaderManager
    var callbacks: CameraCallback? = null
    var currentIndex = 0

    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> =
        AlbumCursorLoader(activityRef!!.get()!!.applicationContext)

    override fun onLoadFinished(loader: Loader<Cursor>, data: Cursor) {
        if (activityRef?.get() == null) return
        callbacks?.onAlbumLoad(data)
    }

    override fun onLoaderReset(loader: Loader<Cursor>) {
        if (activityRef?.get() == null) return
        callbacks?.onAlbumReset()
    }

    /** Builds the album rows from the images of the media store. */
    class AlbumCursorLoader(context: Context) : AsyncTaskLoader<Cursor>(context) {
        private var result: Cursor? = null

        override fun onStartLoading() {
            // A cached cursor is delivered again without a new query, so only the first start
            // forces a background load.
            result?.let { deliverResult(it) } ?: forceLoad()
        }

        override fun loadInBackground(): Cursor {
            val uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            val albums = LinkedHashMap<String, Array<Any?>>()
            var total = 0L
            var newest: String? = null
            // Zero-size files are skipped and rows come newest first, so the first row seen sets
            // each bucket's cover and the "All" cover.
            context.contentResolver.query(
                uri,
                arrayOf(MediaStore.MediaColumns._ID, "bucket_id", "bucket_display_name"),
                MediaStore.MediaColumns.SIZE + " > ?",
                arrayOf("0"),
                MediaStore.MediaColumns.DATE_MODIFIED + " DESC"
            )?.use { c ->
                while (c.moveToNext()) {
                    val itemUri = uri.buildUpon().appendPath(c.getLong(0).toString()).build().toString()
                    // Rows with a null bucket id are grouped under "0".
                    val bucket = c.getString(1) ?: "0"
                    if (newest == null) newest = itemUri
                    total++
                    val row = albums.getOrPut(bucket) { arrayOf(bucket, itemUri, c.getString(2), 0L) }
                    // The fourth slot counts the bucket's items, so three images in one bucket
                    // leave it at 3.
                    row[3] = (row[3] as Long) + 1
                }
            }
            // The album list's CursorAdapter needs an _id column: the row number.
            val cursor = MatrixCursor(arrayOf(BaseColumns._ID) + MediaAlbum.COLUMNS)
            cursor.addRow(arrayOf<Any?>(0L, MediaAlbum.ALBUM_ID_ALL, newest, "All", total))
            // Bucket rows are numbered from 1 in order of first appearance, after the "All" row at
            // 0.
            albums.values.forEachIndexed { i, row -> cursor.addRow(arrayOf<Any?>(i + 1L, *row)) }
            return cursor
        }

        override fun deliverResult(data: Cursor?) {
            result = data
            // The cursor is cached even while stopped, so it can be delivered on the next start.
            if (isStarted) super.deliverResult(data)
        }
    }
}
