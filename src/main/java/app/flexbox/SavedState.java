/*
 * Parcelable pair of anchor position and offset; both fields stay 0 until assigned.
 */
package app.flexbox;

import android.os.Parcel;
import android.os.Parcelable;

import com.facebook.i_2;

/**
 * Saved anchor position and offset.
 */
public final class SavedState implements Parcelable {

    public int anchorPosition;
    public int anchorOffset;

    public static final Creator<app.flexbox.SavedState> CREATOR = new i_2(25);

    public SavedState() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "SavedState{"
                + "mAnchorPosition=" + anchorPosition
                    + ", mAnchorOffset=" + anchorOffset
                    + '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Position is written before offset, and any reader must take them in that order.
        dest.writeInt(this.anchorPosition);
        dest.writeInt(this.anchorOffset);
    }
}
