package adapters

import android.database.Cursor

/** Told when the album list of the media store has loaded or was reset. */
interface CameraCallback {
    fun onAlbumLoad(cursor: Cursor)
    fun onAlbumReset()
}
