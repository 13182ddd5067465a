/*
 * Holds one media-store row as id, MIME type, size and duration, and derives its content URI from
 * the id and the type. Instances come from a cursor row through fromCursor or from a Parcel
 * through CREATOR. CREATOR reads the fields back in the order writeToParcel writes them. Equality
 * and hashing look only at id and MIME type.
 */
package entity

import android.content.ContentUris
import android.database.Cursor
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.provider.MediaStore

/** One image or video of the media store, as the gallery lists and hands it on. */
class MediaItem(
    val id: Long,
    val mimeType: String?,
    val size: Long,
    val duration: Long,
) : Parcelable {
    /**
     * A null or non-video type falls back to the images collection; id 42 with "video/mp4" yields
     * the video collection URI ending in /42.
     */
    val uri: Uri = ContentUris.withAppendedId(
        if (mimeType?.startsWith("video/") == true) MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        else MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
        id
    )

    /**
     * Size and duration are ignored, so a row re-read with a changed size still matches.
     */
    override fun equals(other: Any?) = other is MediaItem && other.id == id && other.mimeType == mimeType

    /**
     * Uses the same two fields as equals; a null type adds 0.
     */
    override fun hashCode() = id.hashCode() * 31 + (mimeType?.hashCode() ?: 0)

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The order id, type, size, duration must match createFromParcel.
        dest.writeLong(id); dest.writeString(mimeType); dest.writeLong(size); dest.writeLong(duration)
    }

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<MediaItem> {
            override fun createFromParcel(p: Parcel) = MediaItem(p.readLong(), p.readString(), p.readLong(), p.readLong())
            override fun newArray(size: Int) = arrayOfNulls<MediaItem>(size)
        }

        @JvmStatic fun fromCursor(cursor: Cursor): MediaItem {
            // A missing column or SQL NULL gives 0; a projection without "duration" leaves
            // duration 0.
            fun long(col: String) = cursor.getColumnIndex(col).let { if (it < 0 || cursor.isNull(it)) 0L else cursor.getLong(it) }
            // A missing MIME column gives null, which sends the URI to the images collection.
            val mime = cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE).let { if (it < 0) null else cursor.getString(it) }
            return MediaItem(long(MediaStore.MediaColumns._ID), mime, long(MediaStore.MediaColumns.SIZE), long("duration"))
        }
    }
}

/** Why the selection refused an item; [message] is shown to the user. */
class RejectReason(val message: String)
