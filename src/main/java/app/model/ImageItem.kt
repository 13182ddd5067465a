/*
 * Holds one image entry's paths, names, bucket data and selection, protection and favourite state,
 * and passes it between Android components as a Parcelable. writeToParcel writes the thirteen
 * constructor fields in a fixed order, and the companion CREATOR must read them back in that same
 * order. There are two kinds of sameness. equals and hashCode use a subset of fields to decide
 * identity, while isSameContent compares every constructor field.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable

class ImageItem(
    @JvmField var itemId: Int,
    @JvmField var uid: String?,
    @JvmField var dataPath: String?,
    @JvmField var fileName: String?,
    @JvmField var size: String?,
    @JvmField var thumbPath: String?,
    @JvmField val bucketName: String?,
    @JvmField var date: String?,
    @JvmField val bucketId: String?,
    @JvmField var protectedPath: String?,
    @JvmField var isSelected: Int,
    @JvmField var passwordProtected: Int,
    @JvmField var favDate: Long
) : Parcelable {

    /**
     * These three live outside the constructor. writeToParcel does not write them, equals does not
     * compare them, and copy() resets them to 0, false and empty on the new item.
     */
    var order = 0
    var favorite = false
    var label = ""

    /**
     * Shorter form that sets protectedPath to an empty string and favDate to 0.
     */
    constructor(itemId: Int, uid: String?, dataPath: String?, fileName: String?, size: String?, thumbPath: String?, bucketName: String?, date: String?, bucketId: String?, isSelected: Int, passwordProtected: Int) : this(itemId, uid, dataPath, fileName, size, thumbPath, bucketName, date, bucketId, "", isSelected, passwordProtected, 0)

    /**
     * Unlike a data-class copy, only these four fields can be overridden. Every other constructor
     * field is taken from this item.
     */
    fun copy(
        dataPath: String? = this.dataPath,
        fileName: String? = this.fileName,
        isSelected: Int = this.isSelected,
        favDate: Long = this.favDate
    ) = ImageItem(itemId, uid, dataPath, fileName, size, thumbPath, bucketName, date, bucketId, protectedPath, isSelected, passwordProtected, favDate)

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(itemId)
        parcel.writeString(uid)
        parcel.writeString(dataPath)
        parcel.writeString(fileName)
        parcel.writeString(size)
        parcel.writeString(thumbPath)
        parcel.writeString(bucketName)
        parcel.writeString(date)
        parcel.writeString(bucketId)
        parcel.writeString(protectedPath)
        parcel.writeInt(isSelected)
        parcel.writeInt(passwordProtected)
        parcel.writeLong(favDate)
    }

    override fun toString(): String {
        return "{idd : $itemId, id : $uid, _data : $dataPath, fileName : $fileName, _size : $size, thumbPath : $thumbPath, bucket_display_name : $bucketName, date : $date, bucket_id : $bucketId, protectedFilePath : $protectedPath, isSelected : $isSelected, isPasswordProtected : $passwordProtected}, isFavDate : $favDate"
    }

    /**
     * Compares only itemId, uid, dataPath, fileName, isSelected, passwordProtected and favDate.
     * Two items that differ only in size, thumbPath, bucket, date or protectedPath are therefore
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        val imageItem = other as ImageItem?
        return this.itemId == imageItem!!.itemId
                && uid == imageItem.uid
                && dataPath == imageItem.dataPath
                && fileName == imageItem.fileName
                && isSelected == imageItem.isSelected
                && passwordProtected == imageItem.passwordProtected
                && favDate == imageItem.favDate
    }

    /**
     * Built from exactly the fields that equals compares, so equal items always hash alike. Each
     * step computes result = 31 * result + field, and a null string counts as 0.
     */
    override fun hashCode(): Int {
        var result = itemId
        result = 31 * result + (uid?.hashCode() ?: 0)
        result = 31 * result + (dataPath?.hashCode() ?: 0)
        result = 31 * result + (fileName?.hashCode() ?: 0)
        result = 31 * result + isSelected
        result = 31 * result + passwordProtected
        result = 31 * result + favDate.hashCode()
        return result
    }

    /**
     * Checks all thirteen constructor fields, so it can return false for two items that equals
     * treats as the same.
     */
    fun isSameContent(newItem: ImageItem): Boolean {
        return uid == newItem.uid &&
                itemId == newItem.itemId &&
                dataPath == newItem.dataPath &&
                fileName == newItem.fileName &&
                size == newItem.size &&
                thumbPath == newItem.thumbPath &&
                bucketName == newItem.bucketName &&
                date == newItem.date &&
                bucketId == newItem.bucketId &&
                protectedPath == newItem.protectedPath &&
                isSelected == newItem.isSelected &&
                passwordProtected == newItem.passwordProtected &&
                favDate == newItem.favDate
    }

    companion object {
        @JvmField
        val CREATOR: ImageItemCreator = ImageItemCreator()
    }
}
