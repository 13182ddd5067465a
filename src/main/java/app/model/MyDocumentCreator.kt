/*
 * Rebuilds a MyDocument by passing the Parcel to MyDocument's own constructor, and allocates
 * null-filled arrays for bulk unparceling.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

class MyDocumentCreator : Parcelable.Creator<MyDocument> {
    override fun createFromParcel(parcel: Parcel): MyDocument {
        return MyDocument(parcel)
    }

    override fun newArray(size: Int): Array<MyDocument?> {
        return arrayOfNulls(size)
    }
}
