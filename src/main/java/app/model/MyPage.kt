package app.model

import android.os.Parcel
import android.os.Parcelable

data class MyPage(
    val page_id: String,
    val document_id: String,
    var storage_path: String,
    var thumb_path: String,
    val page_type: String,
    var selected: Int,
    val index: Int
) : Parcelable {

    /**
     * Pages built without selection state start with selected = 0 and index = 0.
     */
    constructor(page_id: String, document_id: String, storage_path: String, thumb_path: String, page_type: String) : this(page_id, document_id, storage_path, thumb_path, page_type, 0, 0)

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order must match MyPageCreator's read order exactly, or fields are read into the
     * wrong properties.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.page_id)
        parcel.writeString(this.document_id)
        parcel.writeString(this.storage_path)
        parcel.writeString(this.thumb_path)
        parcel.writeString(this.page_type)
        parcel.writeInt(this.selected)
        parcel.writeInt(this.index)
    }

    companion object {
        @JvmField
        val CREATOR: MyPageCreator = MyPageCreator()
    }
}
