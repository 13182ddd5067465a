/*
 * Describes one page of a document by its ids, file and thumbnail paths, type, selection flag and
 * position. It parcels these seven fields in exactly the order MyPageCreator reads them back.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable

data class MyPage(
    @JvmField val pageId: String,
    @JvmField val documentId: String,
    @JvmField var storagePath: String,
    @JvmField var thumbPath: String,
    @JvmField val pageType: String,
    @JvmField var selected: Int,
    @JvmField val index: Int
) : Parcelable {

    /**
     * Sets selected and index to 0.
     */
    constructor(pageId: String, documentId: String, storagePath: String, thumbPath: String, pageType: String) : this(pageId, documentId, storagePath, thumbPath, pageType, 0, 0)

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.pageId)
        parcel.writeString(this.documentId)
        parcel.writeString(this.storagePath)
        parcel.writeString(this.thumbPath)
        parcel.writeString(this.pageType)
        parcel.writeInt(this.selected)
        parcel.writeInt(this.index)
    }

    companion object {
        @JvmField
        val CREATOR: MyPageCreator = MyPageCreator()
    }
}
