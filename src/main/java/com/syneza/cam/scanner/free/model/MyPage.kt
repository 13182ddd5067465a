/*
 * Carries one scanned page's ids, file paths, type, selection flag and position, and lets it cross
 * Android component boundaries as a Parcelable. The secondary constructor and writeToParcel must
 * keep the same field order, five strings then two ints, and CREATOR rebuilds pages through that
 * constructor.
 */
package com.syneza.cam.scanner.free.model

import android.os.Parcel
import android.os.Parcelable

data class MyPage(
    val page_id: String,
    var document_id: String,
    var storage_path: String,
    var thumb_path: String,
    val page_type: String,
    var selected: Int = 0,
    var index: Int = 0,
) : Parcelable {
    /**
     * Reads fields in the exact order writeToParcel writes them; since all five string fields are
     * non-null, each string read back is non-null for parcels that writeToParcel produced.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(page_id)
        parcel.writeString(document_id)
        parcel.writeString(storage_path)
        parcel.writeString(thumb_path)
        parcel.writeString(page_type)
        parcel.writeInt(selected)
        parcel.writeInt(index)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MyPage) return false

        if (page_id != other.page_id) return false
        if (document_id != other.document_id) return false
        if (storage_path != other.storage_path) return false
        if (thumb_path != other.thumb_path) return false
        if (page_type != other.page_type) return false
        if (selected != other.selected) return false
        if (index != other.index) return false

        return true
    }

    /**
     * Combines all seven fields with the multiplier 31, matching equals; because selected and
     * index are vars, changing them moves the hash, so a page must not be changed while it is a
     * hash set member or map key.
     */
    override fun hashCode(): Int {
        var result = page_id.hashCode()
        result = 31 * result + document_id.hashCode()
        result = 31 * result + storage_path.hashCode()
        result = 31 * result + thumb_path.hashCode()
        result = 31 * result + page_type.hashCode()
        result = 31 * result + selected
        result = 31 * result + index
        return result
    }

    companion object CREATOR : Parcelable.Creator<MyPage> {
        override fun createFromParcel(parcel: Parcel): MyPage {
            return MyPage(parcel)
        }

        override fun newArray(size: Int): Array<MyPage?> {
            return arrayOfNulls(size)
        }
    }
}
