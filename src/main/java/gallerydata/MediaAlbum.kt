/*
 * Holds one media-store album row and carries it between components as a Parcelable. fromCursor
 * builds it from a cursor by the COLUMNS names, and CREATOR rebuilds it in the order writeToParcel
 * writes. count is mutable after construction.
 */
package gallerydata

import android.database.Cursor
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

/** One album (bucket) of the media store; id "-1" is the album of all media. */
class MediaAlbum(
    val id: String,
    val coverUri: Uri?,
    val displayName: String?,
    var count: Long,
) : Parcelable {
    /**
     * Compares against the "-1" constant, so only that exact id counts as all media.
     */
    fun isAll() = id == ALBUM_ID_ALL

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The write order id, cover, name, count must match createFromParcel's read order.
        dest.writeString(id); dest.writeParcelable(coverUri, 0); dest.writeString(displayName); dest.writeLong(count)
    }

    companion object {
        const val ALBUM_ID_ALL = "-1"
        /** Columns of an album cursor row. */
        val COLUMNS = arrayOf("bucket_id", "uri", "bucket_display_name", "count")

        @JvmField val CREATOR = object : Parcelable.Creator<MediaAlbum> {
            // readString()!! throws if a null id was written; the Uri class loader lets the cover
            // be read back.
            override fun createFromParcel(p: Parcel) = MediaAlbum(
                p.readString()!!, p.readParcelable(Uri::class.java.classLoader), p.readString(), p.readLong()
            )
            override fun newArray(size: Int) = arrayOfNulls<MediaAlbum>(size)
        }

        /**
         * getColumnIndexOrThrow throws IllegalArgumentException when a named column is missing
         * from the cursor.
         */
        @JvmStatic fun fromCursor(cursor: Cursor): MediaAlbum {
            // A null uri column gives a null cover instead of being parsed.
            val uri = cursor.getString(cursor.getColumnIndexOrThrow("uri"))
            return MediaAlbum(
                cursor.getString(cursor.getColumnIndexOrThrow("bucket_id")),
                if (uri != null) Uri.parse(uri) else null,
                cursor.getString(cursor.getColumnIndexOrThrow("bucket_display_name")),
                cursor.getLong(cursor.getColumnIndexOrThrow("count"))
            )
        }
    }
}
