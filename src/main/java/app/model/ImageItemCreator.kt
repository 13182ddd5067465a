/*
 * Rebuilds ImageItem objects from a Parcel and makes empty ImageItem arrays, the two jobs a
 * Parcelable creator has.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable

class ImageItemCreator : Parcelable.Creator<ImageItem> {
    // Reads in ImageItem.writeToParcel order.
    override fun createFromParcel(parcel: Parcel): ImageItem {
        // The read order is one int, nine strings, two ints, then one long. If the writer changes,
        // any mismatch shifts every read after it.
        return ImageItem(
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readLong()
        )
    }

    override fun newArray(size: Int): Array<ImageItem?> {
        // Every slot starts as null.
        return arrayOfNulls(size)
    }
}
