/*
 * Pairs a Folder with three counts and makes the bundle Parcelable. writeToParcel writes the
 * folder first, then documentCount, childFolderCount and totalChildCount as ints; CREATOR reads
 * them back in exactly that order, rebuilding the Folder through its Parcel constructor, so any
 * change to the order must be made on both sides.
 */
package app.folder4

import android.os.Parcel
import android.os.Parcelable

import com.syneza.cam.scanner.free.data.datasource.room.entities.Folder

/**
 * Data class to hold folder with its statistics
 */
data class FolderWithStats(
    val folder: Folder,
    val documentCount: Int,
    val childFolderCount: Int,
    val totalChildCount: Int
) : Parcelable {
    // Written by hand: the build has no kotlin-parcelize compiler plugin.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        folder.writeToParcel(parcel, flags)
        parcel.writeInt(documentCount)
        parcel.writeInt(childFolderCount)
        parcel.writeInt(totalChildCount)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<FolderWithStats> {
        override fun createFromParcel(parcel: Parcel) =
            FolderWithStats(Folder(parcel), parcel.readInt(), parcel.readInt(), parcel.readInt())

        override fun newArray(size: Int): Array<FolderWithStats?> = arrayOfNulls(size)
    }
}
