/*
 * Flex item layout parameters layered on the recycler view params class u0_2. They carry grow,
 * shrink, alignment, basis percent, size bounds and a wrap flag, and writeToParcel flattens all of
 * these together with the inherited margins and size into a Parcel.
 */
package app.flexbox;

import android.content.Context;
import android.os.Parcel;
import android.util.AttributeSet;

import androidx.recyclerview.widget.u0_2;

import com.facebook.i_2;

/**
 * Layout parameters of a flex item.
 */
public final class FlexboxLayoutParams extends u0_2 implements FlexItem {

    public float flexGrow;
    /**
     * Field initializers run for every constructor, so the Context and width/height constructors
     * also start with these defaults.
     */
    public float flexShrink = 1f;
    public int alignSelf = -1;
    public float flexBasisPercent = -1.0f;
    public int minWidth;
    public int minHeight;
    public int maxWidth = 16777215;
    public int maxHeight = 16777215;
    public boolean wrapBefore;

    public static final Creator<FlexboxLayoutParams> CREATOR = new i_2(24);

    /**
     * Creates layout params that wrap their content.
     */
    public FlexboxLayoutParams() {
        // Restates the field initializer values after the WRAP_CONTENT super call.
        super(WRAP_CONTENT, WRAP_CONTENT);
        flexGrow = 0f;
        flexShrink = 1f;
        alignSelf = -1;
        flexBasisPercent = -1.0f;
        maxWidth = 16777215;
        maxHeight = 16777215;
    }

    public FlexboxLayoutParams(Context c, AttributeSet attrs) {
        super(c, attrs);
    }

    public FlexboxLayoutParams(int width, int height) {
        super(width, height);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // The write order is fixed: fourteen ints or floats plus one byte. A reader must consume
        // them in exactly this sequence, reading wrapBefore back as 1 or 0.
        dest.writeFloat(this.flexGrow);
        dest.writeFloat(this.flexShrink);
        dest.writeInt(this.alignSelf);
        dest.writeFloat(this.flexBasisPercent);
        dest.writeInt(this.minWidth);
        dest.writeInt(this.minHeight);
        dest.writeInt(this.maxWidth);
        dest.writeInt(this.maxHeight);
        dest.writeByte(this.wrapBefore ? (byte) 1 : (byte) 0);
        // Margins follow in bottom, left, right, top order, then height before width.
        dest.writeInt(this.bottomMargin);
        dest.writeInt(this.leftMargin);
        dest.writeInt(this.rightMargin);
        dest.writeInt(this.topMargin);
        dest.writeInt(this.height);
        dest.writeInt(this.width);
    }

}
