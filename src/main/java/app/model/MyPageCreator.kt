/*
 * Reads a MyPage back in the same field order that MyPage.writeToParcel uses. Any null string read
 * from the Parcel becomes an empty string, because MyPage's string fields are non-null.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable

class MyPageCreator : Parcelable.Creator<MyPage> {
    override fun createFromParcel(parcel: Parcel): MyPage {
        return MyPage(
            pageId = parcel.readString() ?: "",
            documentId = parcel.readString() ?: "",
            storagePath = parcel.readString() ?: "",
            thumbPath = parcel.readString() ?: "",
            pageType = parcel.readString() ?: "",
            selected = parcel.readInt(),
            index = parcel.readInt()
        )
    }

    override fun newArray(size: Int): Array<MyPage?> {
        return arrayOfNulls(size)
    }
}
