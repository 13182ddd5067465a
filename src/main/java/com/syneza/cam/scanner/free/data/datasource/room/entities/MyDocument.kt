/*
 * Holds one document record that can be passed through an Android Parcel and sorted so the most
 * recently modified comes first. The Parcel constructor and writeToParcel must handle the fields
 * in the same order and with the same types. Equality compares every property.
 */
package com.syneza.cam.scanner.free.data.datasource.room.entities

import app.model.MyDocumentCreator
import android.os.Parcel
import android.os.Parcelable

data class MyDocument(
    val doc_id: String,
    var doc_title: String,
    val date_created: String,
    var date_modified: String,
    val doc_type: String,
    var no_files: String,
    var thumb_path: String,
    var selected: Int = 0,

    var isFavDate: Long = 0,


    var folderId: String? = null
) : Parcelable, Comparable<MyDocument> {
    /**
     * Reads fields in the exact order writeToParcel writes them. A null string becomes an empty
     * string, except folderId, which stays null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readLong(),

        parcel.readString()
    )

    // Newest modification date first
    override fun compareTo(other: MyDocument): Int {
        // Calling compareTo on other reverses the natural string order. For example, "20" sorts
        // before "19". This is a plain text comparison, so it matches date order only when the
        // date strings sort that way as text.
        return other.date_modified.compareTo(date_modified)
    }

    /**
     * Changing the order or type of any write here breaks the Parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(doc_id)
        parcel.writeString(doc_title)
        parcel.writeString(date_created)
        parcel.writeString(date_modified)
        parcel.writeString(doc_type)
        parcel.writeString(no_files)
        parcel.writeString(thumb_path)
        parcel.writeInt(selected)
        parcel.writeLong(isFavDate)

        parcel.writeString(folderId)
    }

    override fun describeContents(): Int = 0

    companion object {
        /**
         * Exposes CREATOR as a static field, which is where the Android Parcelable mechanism looks
         * for it.
         */
        @JvmField
        val CREATOR = MyDocumentCreator()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MyDocument) return false


        if (doc_id != other.doc_id) return false
        if (doc_title != other.doc_title) return false
        if (date_created != other.date_created) return false
        if (date_modified != other.date_modified) return false
        if (doc_type != other.doc_type) return false
        if (no_files != other.no_files) return false
        if (thumb_path != other.thumb_path) return false
        if (selected != other.selected) return false
        if (isFavDate != other.isFavDate) return false

        if (folderId != other.folderId) return false

        return true
    }
}
