/*
 * Wraps two different panel layouts behind one set of field names; which constructor is called
 * decides the form. The first constructor sets layoutKind 1 and the second sets layoutKind 0. Both
 * assign every field, but the same slot can hold a different kind of view in each form, such as a
 * LinearLayout, ShapeableImageView, TextView or constraint Group. getRoot reads layoutKind to
 * choose the root, so callers must know which constructor built an object before casting any View
 * field to a narrower type.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.google.android.material.imageview.ShapeableImageView;

import androidx.viewbinding.ViewBinding;

public final class MultiPanelBinding implements ViewBinding {
    /**
     * Fixed by the constructor rather than passed in: 1 for the LinearLayout-based constructor and
     * 0 for the Group-based one. getRoot treats any value other than 0 like 1.
     */
    public final int layoutKind;
    public final FrameLayout rootFrame;
    public final ImageView imageFirst;
    public final ImageView imageSecond;
    public final ImageView imageThird;
    public final ImageView imageFourth;
    public final ImageView imageFifth;
    public final ImageView imageSixth;
    public final ImageView imageSeventh;
    public final TextView titleFirst;
    public final TextView titleSecond;
    public final TextView titleThird;
    public final TextView titleFourth;
    public final TextView titleFifth;
    public final TextView titleSixth;
    public final TextView titleSeventh;
    /**
     * An EditText under layoutKind 1 but any View under 0, so check layoutKind before casting to
     * EditText.
     */
    public final View inputField;
    /**
     * Row fields are typed View because their class depends on the constructor. For example,
     * rowEighth is a ShapeableImageView under layoutKind 1 but any View under 0, and rowFifteenth
     * is a LinearLayout under 1 but a Group under 0.
     */
    public final View rowEighteenth;
    public final View rowEighth;
    public final View rowEleventh;
    public final View rowFifteenth;
    public final View rowFifth;
    public final View rowFirst;
    public final View rowFourteenth;
    public final View rowFourth;
    public final View rowNineteenth;
    public final View rowNinth;
    public final View rowSecond;
    public final View rowSeventeenth;
    public final View rowSeventh;
    public final View rowSixteenth;
    public final View rowSixth;
    public final View rowTenth;
    public final View rowThird;
    public final View rowThirteenth;
    public final View rowTwelfth;
    public final View rowTwentieth;
    public final View rowTwentyFirst;
    public final View rowTwentyFourth;
    public final View rowTwentySecond;
    public final View rowTwentyThird;
    /**
     * A SeekBar when layoutKind is 1; the other constructor accepts any View here.
     */
    public final View sliderBar;

    /**
     * Builds the layoutKind 1 form. The parameter order does not follow the field order: rowSecond
     * comes first and rowFirst last. rowSecond must be the panel's root, because getRoot returns
     * it for this form.
     */
    public MultiPanelBinding(LinearLayout rowSecond, LinearLayout rowThird, LinearLayout rowFourth, LinearLayout rowFifth, LinearLayout rowSixth, LinearLayout rowSeventh, EditText inputField, FrameLayout rootFrame, ImageView imageFirst, ImageView imageSecond, ImageView imageThird, ImageView imageFourth, ImageView imageFifth, ImageView imageSixth, ShapeableImageView rowEighth, ImageView imageSeventh, ImageView rowNinth, LinearLayout rowTenth, LinearLayout rowEleventh, LinearLayout rowTwelfth, LinearLayout rowThirteenth, LinearLayout rowFourteenth, SeekBar sliderBar, LinearLayout rowFifteenth, LinearLayout rowSixteenth, LinearLayout rowSeventeenth, LinearLayout rowEighteenth, TextView titleFirst, TextView titleSecond, TextView titleThird, TextView titleFourth, TextView titleFifth, TextView titleSixth, TextView titleSeventh, TextView rowNineteenth, TextView rowTwentieth, TextView rowTwentyFirst, TextView rowTwentySecond, TextView rowTwentyThird, TextView rowTwentyFourth, View rowFirst) {
        this.layoutKind = 1;
        this.rowSecond = rowSecond;
        this.rowThird = rowThird;
        this.rowFourth = rowFourth;
        this.rowFifth = rowFifth;
        this.rowSixth = rowSixth;
        this.rowSeventh = rowSeventh;
        this.inputField = inputField;
        this.rootFrame = rootFrame;
        this.imageFirst = imageFirst;
        this.imageSecond = imageSecond;
        this.imageThird = imageThird;
        this.imageFourth = imageFourth;
        this.imageFifth = imageFifth;
        this.imageSixth = imageSixth;
        this.rowEighth = rowEighth;
        this.imageSeventh = imageSeventh;
        this.rowNinth = rowNinth;
        this.rowTenth = rowTenth;
        this.rowEleventh = rowEleventh;
        this.rowTwelfth = rowTwelfth;
        this.rowThirteenth = rowThirteenth;
        this.rowFourteenth = rowFourteenth;
        this.sliderBar = sliderBar;
        this.rowFifteenth = rowFifteenth;
        this.rowSixteenth = rowSixteenth;
        this.rowSeventeenth = rowSeventeenth;
        this.rowEighteenth = rowEighteenth;
        this.titleFirst = titleFirst;
        this.titleSecond = titleSecond;
        this.titleThird = titleThird;
        this.titleFourth = titleFourth;
        this.titleFifth = titleFifth;
        this.titleSixth = titleSixth;
        this.titleSeventh = titleSeventh;
        this.rowNineteenth = rowNineteenth;
        this.rowTwentieth = rowTwentieth;
        this.rowTwentyFirst = rowTwentyFirst;
        this.rowTwentySecond = rowTwentySecond;
        this.rowTwentyThird = rowTwentyThird;
        this.rowTwentyFourth = rowTwentyFourth;
        this.rowFirst = rowFirst;
    }

    /**
     * Builds the layoutKind 0 form. Here rootFrame is the root, many rows are Groups or plain
     * Views, and rowSecond is just another View that getRoot does not use.
     */
    public MultiPanelBinding(FrameLayout rootFrame, ImageView imageFirst, TextView titleFirst, View rowFirst, ImageView imageSecond, TextView titleSecond, View rowSecond, ImageView imageThird, TextView titleThird, View rowThird, Group rowFifteenth, View rowFourth, Group rowSixteenth, View rowFifth, Group rowSeventeenth, Group rowEighteenth, Group rowNineteenth, Group rowTwentieth, Group rowTwentyFirst, View rowSixth, View rowSeventh, Group rowTwentySecond, View inputField, ImageView imageFourth, TextView titleFourth, View rowEighth, ImageView imageFifth, TextView titleFifth, View rowNinth, ImageView imageSixth, TextView titleSixth, View rowTenth, Group rowTwentyThird, View rowEleventh, ImageView imageSeventh, TextView titleSeventh, View rowTwelfth, Group rowTwentyFourth, View rowThirteenth, View rowFourteenth, View sliderBar) {
        this.layoutKind = 0;
        this.rootFrame = rootFrame;
        this.imageFirst = imageFirst;
        this.titleFirst = titleFirst;
        this.rowFirst = rowFirst;
        this.imageSecond = imageSecond;
        this.titleSecond = titleSecond;
        this.rowSecond = rowSecond;
        this.imageThird = imageThird;
        this.titleThird = titleThird;
        this.rowThird = rowThird;
        this.rowFifteenth = rowFifteenth;
        this.rowFourth = rowFourth;
        this.rowSixteenth = rowSixteenth;
        this.rowFifth = rowFifth;
        this.rowSeventeenth = rowSeventeenth;
        this.rowEighteenth = rowEighteenth;
        this.rowNineteenth = rowNineteenth;
        this.rowTwentieth = rowTwentieth;
        this.rowTwentyFirst = rowTwentyFirst;
        this.rowSixth = rowSixth;
        this.rowSeventh = rowSeventh;
        this.rowTwentySecond = rowTwentySecond;
        this.inputField = inputField;
        this.imageFourth = imageFourth;
        this.titleFourth = titleFourth;
        this.rowEighth = rowEighth;
        this.imageFifth = imageFifth;
        this.titleFifth = titleFifth;
        this.rowNinth = rowNinth;
        this.imageSixth = imageSixth;
        this.titleSixth = titleSixth;
        this.rowTenth = rowTenth;
        this.rowTwentyThird = rowTwentyThird;
        this.rowEleventh = rowEleventh;
        this.imageSeventh = imageSeventh;
        this.titleSeventh = titleSeventh;
        this.rowTwelfth = rowTwelfth;
        this.rowTwentyFourth = rowTwentyFourth;
        this.rowThirteenth = rowThirteenth;
        this.rowFourteenth = rowFourteenth;
        this.sliderBar = sliderBar;
    }

    /**
     * For layoutKind 0 returns rootFrame. Any other value casts rowSecond to LinearLayout, which
     * holds for the layoutKind 1 constructor because that constructor only accepts a LinearLayout
     * in that position.
     */
    @Override
    public View getRoot() {
        switch (this.layoutKind) {
            case 0:
                return this.rootFrame;
            default:
                return (LinearLayout) this.rowSecond;
        }
    }
}
