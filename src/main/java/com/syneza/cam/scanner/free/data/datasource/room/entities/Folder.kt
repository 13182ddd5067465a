package com.syneza.cam.scanner.free.data.datasource.room.entities

import app.model.FolderCreator
import android.os.Parcel
import android.os.Parcelable

/**
 * A row of the Folder table (see DatabaseOpenDelegate.createAllTables). A null parent_folder_id
 * is a top-level folder.
 */
data class Folder(
    val folder_id: String,
    var folder_name: String,
    var parent_folder_id: String? = null,
    val date_created: String,
    var date_modified: String,
    var folder_color: String = ""
) : Parcelable {
    // Reads fields in the order writeToParcel writes them.
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: ""
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(folder_id)
        parcel.writeString(folder_name)
        parcel.writeString(parent_folder_id)
        parcel.writeString(date_created)
        parcel.writeString(date_modified)
        parcel.writeString(folder_color)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = FolderCreator()
    }
}
