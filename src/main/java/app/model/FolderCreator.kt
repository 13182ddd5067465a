/*
 * Rebuilds a Folder from a Parcel through Folder's Parcel constructor and allocates null-filled
 * Folder arrays for Android's Parcelable machinery.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable
import com.syneza.cam.scanner.free.data.datasource.room.entities.Folder

class FolderCreator : Parcelable.Creator<Folder> {
    override fun createFromParcel(parcel: Parcel): Folder {
        return Folder(parcel)
    }

    override fun newArray(size: Int): Array<Folder?> {
        return arrayOfNulls(size)
    }
}
