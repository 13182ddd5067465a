package app.flexbox;

import android.os.Parcelable;

/**
 * Layout parameters of a flex item that can be written to a {@link android.os.Parcel}.
 */
public interface FlexItem extends Parcelable{}
