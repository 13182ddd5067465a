/*
 * Describes a PDF listing entry with its ids, path, name, size, thumbnail, folder, date,
 * protection state, selection and favourite time, and makes it a Parcelable. Identity is narrower
 * than content: equals and hashCode use only id and the FileKeys key of the _data path, while
 * isEquals compares every field. The Parcel constructor reads the same thirteen values in the
 * order writeToParcel writes them, and CREATOR builds instances through it.
 */
package com.syneza.cam.scanner.free.model

import android.os.Parcel
import android.os.Parcelable
import util.FileKeys
import java.io.File

data class PdfModel(
    var idd: Int = 0,
    var id: String?,
    var _data: String?,
    var fileName: String?,
    var _size: String?,
    var thumbPath: String?,
    var bucket_display_name: String?,
    var date: String?,
    var bucket_id: String?,
    var protectedFilePath: String? = "",
    var isSelected: Int,
    var isPasswordProtected: Int = 0,
    var isFavDate: Long = 0
) : Parcelable {

    /**
     * Any reorder here or in writeToParcel shifts every later value; nullable strings come back
     * null because readString returns null for a written null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(), // idd
        parcel.readString(), // id
        parcel.readString(), // _data
        parcel.readString(), // fileName
        parcel.readString(), // _size
        parcel.readString(), // thumbPath
        parcel.readString(), // bucket_display_name
        parcel.readString(), // date
        parcel.readString(), // bucket_id
        parcel.readString(), // protectedFilePath
        parcel.readInt(), // isSelected
        parcel.readInt(), // isPasswordProtected
        parcel.readLong() // isFavDate
    )

    // Two models are equal when they share the id and the file key derived from the data path
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        // The string template turns a null _data into the text "null", so two models with the same
        // id and both paths null compare equal.
        return id == (other as PdfModel).id && FileKeys.keyOf(File("$_data")) == FileKeys.keyOf(File("${other._data}"))
    }

    /**
     * Checks all thirteen constructor fields, so two models that equals treats as the same entry
     * can still differ here, for instance after isSelected changes from 0 to 1.
     */
    fun isEquals(newItem: PdfModel): Boolean {
        return (id == newItem.id && idd == newItem.idd && _data == newItem._data && fileName == newItem.fileName
                && _size == newItem._size && thumbPath == newItem.thumbPath && bucket_display_name == newItem.bucket_display_name
                && date == newItem.date && bucket_id == newItem.bucket_id && protectedFilePath == newItem.protectedFilePath
                && isSelected == newItem.isSelected && isPasswordProtected == newItem.isPasswordProtected && isFavDate == newItem.isFavDate)
    }

    override fun toString(): String {
        return "{idd : $idd, id : $id, _data : $_data, fileName : $fileName, _size : $_size, thumbPath : $thumbPath, bucket_display_name : $bucket_display_name, date : $date, bucket_id : $bucket_id, protectedFilePath : $protectedFilePath, isSelected : $isSelected, isPasswordProtected : $isPasswordProtected}, isFavDate : $isFavDate"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(idd) // Write int
        parcel.writeString(id) // Write String
        parcel.writeString(_data) // Write String
        parcel.writeString(fileName) // Write String
        parcel.writeString(_size) // Write String
        parcel.writeString(thumbPath) // Write String
        parcel.writeString(bucket_display_name) // Write String
        parcel.writeString(date) // Write String
        parcel.writeString(bucket_id) // Write String
        parcel.writeString(protectedFilePath) // Write String
        parcel.writeInt(isSelected) // Write int
        parcel.writeInt(isPasswordProtected) // Write int
        parcel.writeLong(isFavDate) // Write long
    }

    override fun describeContents(): Int = 0

    /**
     * Uses only id and the _data key, the same inputs as equals, so equal models always hash
     * alike; a null id adds 0, leaving just the key's hash as the result.
     */
    override fun hashCode(): Int {
        var result = 0
        result = 31 * result + (id?.hashCode() ?: 0)
        result = 31 * result + FileKeys.keyOf(File("$_data")).hashCode()
        return result
    }

    companion object CREATOR : Parcelable.Creator<PdfModel> {
        override fun createFromParcel(parcel: Parcel): PdfModel {
            return PdfModel(parcel)
        }

        override fun newArray(size: Int): Array<PdfModel?> {
            return arrayOfNulls(size)
        }
    }
}
