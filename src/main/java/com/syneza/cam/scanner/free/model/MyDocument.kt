/*
 * Parcelable record of a scanned document whose fields are written and read in one fixed order,
 * and which sorts by date_modified, newest first when dates compare as strings.
 */
package com.syneza.cam.scanner.free.model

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
    var isFavDate: Long = 0L
): Comparable<MyDocument>, Parcelable {
    /**
     * Reads must follow writeToParcel's order exactly, since a swap would shift every later field;
     * each !! throws if a null string was written.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readLong()
    ) {
    }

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
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * It must be named CREATOR so the Android framework finds it when rebuilding instances from a
     * Parcel.
     */
    companion object CREATOR : Parcelable.Creator<MyDocument> {
        override fun createFromParcel(parcel: Parcel): MyDocument {
            return MyDocument(parcel)
        }

        override fun newArray(size: Int): Array<MyDocument?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * This is string comparison, so newest-first holds only if the date format sorts
     * lexicographically. Equal dates give 0.
     */
    override fun compareTo(other: MyDocument): Int {
        // For "20" against "19" this returns -1, so sorted() puts "20" first; "9" against "10"
        // also returns -1, since '9' is greater than '1'.
        return if (this.date_modified > other.date_modified)
            -1
        else if (this.date_modified < other.date_modified)
            1
        else
            0
    }
}
