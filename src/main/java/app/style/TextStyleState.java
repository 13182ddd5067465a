/*
 * Holds a set of style values, most as boxed types so null can mean unset, and writes them to a
 * Parcel field by field; CREATOR is a StateCreator built with argument 1. Every field is written
 * exactly once, and because a Parcel is read back positionally, the write order is the format any
 * reader must follow.
 */
package app.style;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.StateCreator;

import java.util.Locale;

public final class TextStyleState implements Parcelable {
  public static final Parcelable.Creator<TextStyleState> CREATOR = new StateCreator(1);
  public Integer backgroundColor;
  public Integer badgeTextColor;
  public Integer borderColor;
  public Integer horizontalOffset;
  public int styleRes;
  public Integer textColor;
  public Integer iconColor;
  public Integer iconRes;
  public Integer verticalOffset;
  public Integer horizontalOffsetWithText;
  public Integer verticalOffsetWithText;
  public Locale locale;
  public Integer maxLines;
  public Integer paddingStart;
  public Integer paddingEnd;
  public Integer paddingTop;
  public Integer paddingBottom;
  public int alpha;
  public Integer strokeWidth;
  public Integer strokeAlpha;
  public String text;
  public int number;
  public int maxCharacterCount;
  public int maxNumber;
  public String contentDescription;
  public CharSequence contentDescriptionQuantities;
  public int contentDescriptionRes;
  public Boolean visible;
  public int badgeGravity;
  public Boolean autoHideEnabled;

  /**
   * Defaults are full opacity 255, -2 for the three counts and visible true; every other field
   * stays null or 0.
   */
  public TextStyleState() {
    alpha = 255;
    number = -2;
    maxCharacterCount = -2;
    maxNumber = -2;
    visible = Boolean.TRUE;
  }

  // Leaves every field at its zero value
  public TextStyleState(int i) {}

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Reordering or adding a write here needs the same change wherever this parcel is read, or
    // every later field shifts.
    dest.writeInt(this.styleRes);
    // writeSerializable accepts null, so an unset boxed field comes back as null rather than as 0.
    dest.writeSerializable(this.backgroundColor);
    dest.writeSerializable(this.badgeTextColor);
    dest.writeSerializable(this.borderColor);
    dest.writeSerializable(this.textColor);
    dest.writeSerializable(this.iconColor);
    dest.writeSerializable(this.iconRes);
    dest.writeSerializable(this.maxLines);
    dest.writeInt(this.alpha);
    dest.writeString(this.text);
    dest.writeInt(this.number);
    dest.writeInt(this.maxCharacterCount);
    dest.writeInt(this.maxNumber);
    // The null check keeps toString from being called on null; contentDescriptionQuantities is
    // flattened to a plain String, dropping any styling spans.
    CharSequence charSequence = this.contentDescription;
    dest.writeString(charSequence != null ? charSequence.toString() : null);
    CharSequence charSequence2 = this.contentDescriptionQuantities;
    dest.writeString(charSequence2 != null ? charSequence2.toString() : null);
    dest.writeInt(this.contentDescriptionRes);
    dest.writeSerializable(this.paddingStart);
    dest.writeSerializable(this.paddingEnd);
    dest.writeSerializable(this.paddingTop);
    dest.writeSerializable(this.paddingBottom);
    dest.writeSerializable(this.strokeWidth);
    dest.writeSerializable(this.strokeAlpha);
    // The offsets are not written in declaration order but as horizontal, vertical with text,
    // vertical, then horizontal with text.
    dest.writeSerializable(this.horizontalOffset);
    dest.writeSerializable(this.verticalOffsetWithText);
    dest.writeSerializable(this.verticalOffset);
    dest.writeSerializable(this.horizontalOffsetWithText);
    dest.writeSerializable(this.visible);
    // Locale is Serializable, so it travels by the same path as the boxed integers and may also be
    // null.
    dest.writeSerializable(this.locale);
    dest.writeSerializable(this.autoHideEnabled);
    dest.writeInt(this.badgeGravity);
  }
}
