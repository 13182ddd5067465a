/*
 * Binds nine views from either of two layouts that share the same twenty-three required child ids.
 * inflate and inflateAlt are identical except for the layout they inflate and the variant they
 * pass, 0 or 1. Each walks the ids in a fixed order inside a labeled block, and at the first
 * lookup that returns null it throws NullPointerException with that id's resource name. Once every
 * lookup succeeds, the root is cast to ConstraintLayout and the kept views go to the constructor.
 * The constructor's parameter order differs from the order the fields are declared in.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.syneza.cam.scanner.free.utils.ShimmerSweepButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FavouriteEvent implements ViewBinding {
  // Which of the layouts this binding was inflated from; both share the same root type.
  public final int variant;

  /**
   * The layout root itself; getRoot returns it for both variants.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * The first child checked in both factories, cast to the custom button class, so a view of
   * another class under that id throws ClassCastException.
   */
  @NonNull
  public final ShimmerSweepButton analyzeButton;

  @NonNull
  public final TextView editableSubtext;

  @NonNull
  public final TextView from;

  @NonNull
  public final ImageView imgFavourite;

  @NonNull
  public final TextView textCaption;

  @NonNull
  public final TextView textFiles;

  @NonNull
  public final TextView textHome;

  @NonNull
  public final TextView textMyFiles;

  @NonNull
  public final ImageView tvVerified;

  /**
   * Stores the views it is given with no checks. Positional calls must follow this parameter order
   * rather than the field order: imgFavourite comes second, and textCaption comes after
   * textMyFiles.
   */
  public FavouriteEvent(@NonNull ConstraintLayout rootView,
      @NonNull ShimmerSweepButton analyzeButton, @NonNull ImageView imgFavourite,
      @NonNull TextView editableSubtext, @NonNull TextView from, @NonNull TextView textFiles,
      @NonNull TextView textHome, @NonNull TextView textMyFiles, @NonNull TextView textCaption,
      @NonNull ImageView tvVerified, int variant) {
    this.variant = variant;
    this.rootView = rootView;
    this.analyzeButton = analyzeButton;
    this.imgFavourite = imgFavourite;
    this.editableSubtext = editableSubtext;
    this.from = from;
    this.textFiles = textFiles;
    this.textHome = textHome;
    this.textMyFiles = textMyFiles;
    this.textCaption = textCaption;
    this.tvVerified = tvVerified;
  }

  @Override
  @NonNull
  public final View getRoot() {
    // Both branches return rootView, so variant does not change the result.
    switch (variant) {
      case 0:
        return rootView;
      default:
        return rootView;
    }
  }

  @NonNull
  public static FavouriteEvent inflate(@NonNull LayoutInflater inflater) {
    // Variant 0 layout, inflated with no parent and not attached.
    View root = inflater.inflate(2131558598, null, false);
    // After a break, id still holds the id whose lookup returned null. If tvVerified is the only
    // missing child, all twenty-two earlier lookups succeed and the message names that last id.
    int id;
    missingId: {
      id = 2131362074;
      ShimmerSweepButton analyzeButton = (ShimmerSweepButton) ViewBindings.findChildViewById(root, id);
      if (analyzeButton == null) {
        break missingId;
      }

      id = 2131362192;
      // This container and the others below are required to be present but are not kept in fields.
      ConstraintLayout clDocument = (ConstraintLayout) ViewBindings.findChildViewById(root, id);
      if (clDocument == null) {
        break missingId;
      }

      id = 2131362193;
      ConstraintLayout clFavouriteEvent = (ConstraintLayout) ViewBindings.findChildViewById(root, id);
      if (clFavouriteEvent == null) {
        break missingId;
      }

      id = 2131363021;
      ImageView imgFavourite = (ImageView) ViewBindings.findChildViewById(root, id);
      if (imgFavourite == null) {
        break missingId;
      }

      id = 2131363022;
      ImageView imgPdf = (ImageView) ViewBindings.findChildViewById(root, id);
      if (imgPdf == null) {
        break missingId;
      }

      id = 2131363154;
      // The four LinearLayout lookups starting here must all succeed even though none is stored.
      LinearLayout linearHome = (LinearLayout) ViewBindings.findChildViewById(root, id);
      if (linearHome == null) {
        break missingId;
      }

      id = 2131363155;
      LinearLayout linearMyFiles = (LinearLayout) ViewBindings.findChildViewById(root, id);
      if (linearMyFiles == null) {
        break missingId;
      }

      id = 2131363156;
      LinearLayout linearTools = (LinearLayout) ViewBindings.findChildViewById(root, id);
      if (linearTools == null) {
        break missingId;
      }

      id = 2131363157;
      LinearLayout linearUpgrades = (LinearLayout) ViewBindings.findChildViewById(root, id);
      if (linearUpgrades == null) {
        break missingId;
      }

      id = 2131363360;
      ConstraintLayout clContent = (ConstraintLayout) ViewBindings.findChildViewById(root, id);
      if (clContent == null) {
        break missingId;
      }

      id = 2131364156;
      // From here the lookups mix kept views with required-only ones such as heading and textFile.
      // Only some of them reach the constructor.
      TextView editableSubtext = (TextView) ViewBindings.findChildViewById(root, id);
      if (editableSubtext == null) {
        break missingId;
      }

      id = 2131364274;
      TextView from = (TextView) ViewBindings.findChildViewById(root, id);
      if (from == null) {
        break missingId;
      }

      id = 2131364275;
      TextView heading = (TextView) ViewBindings.findChildViewById(root, id);
      if (heading == null) {
        break missingId;
      }

      id = 2131364276;
      TextView textFile = (TextView) ViewBindings.findChildViewById(root, id);
      if (textFile == null) {
        break missingId;
      }

      id = 2131364277;
      TextView textFiles = (TextView) ViewBindings.findChildViewById(root, id);
      if (textFiles == null) {
        break missingId;
      }

      id = 2131364278;
      TextView textHome = (TextView) ViewBindings.findChildViewById(root, id);
      if (textHome == null) {
        break missingId;
      }

      id = 2131364381;
      TextView textMyFiles = (TextView) ViewBindings.findChildViewById(root, id);
      if (textMyFiles == null) {
        break missingId;
      }

      id = 2131364409;
      TextView textTools = (TextView) ViewBindings.findChildViewById(root, id);
      if (textTools == null) {
        break missingId;
      }

      id = 2131364410;
      TextView textUpgrades = (TextView) ViewBindings.findChildViewById(root, id);
      if (textUpgrades == null) {
        break missingId;
      }

      id = 2131364068;
      // This lookup sits between textUpgrades and textCaption in both factories. Because the first
      // failure wins, reordering the lookups changes which id is reported when several children
      // are missing.
      TextView textLabel = (TextView) ViewBindings.findChildViewById(root, id);
      if (textLabel == null) {
        break missingId;
      }

      id = 2131364432;
      TextView textCaption = (TextView) ViewBindings.findChildViewById(root, id);
      if (textCaption == null) {
        break missingId;
      }

      id = 2131364553;
      ImageView tvQuestionable = (ImageView) ViewBindings.findChildViewById(root, id);
      if (tvQuestionable == null) {
        break missingId;
      }

      id = 2131364556;
      ImageView tvVerified = (ImageView) ViewBindings.findChildViewById(root, id);
      if (tvVerified == null) {
        break missingId;
      }

      // The root is cast only here, after all twenty-three lookups, and the binding is tagged as
      // variant 0.
      return new FavouriteEvent((ConstraintLayout) root, analyzeButton,
          imgFavourite, editableSubtext, from, textFiles, textHome, textMyFiles, textCaption,
          tvVerified, 0);
    }
    // Converts the failing id to its resource name for the exception message.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static FavouriteEvent inflateAlt(@NonNull LayoutInflater inflater) {
    // Same ids in the same order as inflate, applied to a second layout. Only the layout and the
    // variant differ, and a change to one lookup list is not reflected in the other.
    View root = inflater.inflate(2131558599, null, false);
    int id;
    missingId: {
      id = 2131362074;
      // Same cast as in inflate, so this layout also needs the custom button class under this id.
      ShimmerSweepButton analyzeButton = (ShimmerSweepButton) ViewBindings.findChildViewById(root, id);
      if (analyzeButton == null) {
        break missingId;
      }

      id = 2131362192;
      ConstraintLayout clDocument = (ConstraintLayout) ViewBindings.findChildViewById(root, id);
      if (clDocument == null) {
        break missingId;
      }

      id = 2131362193;
      ConstraintLayout clFavouriteEvent = (ConstraintLayout) ViewBindings.findChildViewById(root, id);
      if (clFavouriteEvent == null) {
        break missingId;
      }

      id = 2131363021;
      ImageView imgFavourite = (ImageView) ViewBindings.findChildViewById(root, id);
      if (imgFavourite == null) {
        break missingId;
      }

      id = 2131363022;
      ImageView imgPdf = (ImageView) ViewBindings.findChildViewById(root, id);
      if (imgPdf == null) {
        break missingId;
      }

      // The same four LinearLayout children are required here as in inflate.
      id = 2131363154;
      LinearLayout linearHome = (LinearLayout) ViewBindings.findChildViewById(root, id);
      if (linearHome == null) {
        break missingId;
      }

      id = 2131363155;
      LinearLayout linearMyFiles = (LinearLayout) ViewBindings.findChildViewById(root, id);
      if (linearMyFiles == null) {
        break missingId;
      }

      id = 2131363156;
      LinearLayout linearTools = (LinearLayout) ViewBindings.findChildViewById(root, id);
      if (linearTools == null) {
        break missingId;
      }

      id = 2131363157;
      LinearLayout linearUpgrades = (LinearLayout) ViewBindings.findChildViewById(root, id);
      if (linearUpgrades == null) {
        break missingId;
      }

      id = 2131363360;
      ConstraintLayout clContent = (ConstraintLayout) ViewBindings.findChildViewById(root, id);
      if (clContent == null) {
        break missingId;
      }

      id = 2131364156;
      TextView editableSubtext = (TextView) ViewBindings.findChildViewById(root, id);
      if (editableSubtext == null) {
        break missingId;
      }

      id = 2131364274;
      TextView from = (TextView) ViewBindings.findChildViewById(root, id);
      if (from == null) {
        break missingId;
      }

      id = 2131364275;
      TextView heading = (TextView) ViewBindings.findChildViewById(root, id);
      if (heading == null) {
        break missingId;
      }

      id = 2131364276;
      TextView textFile = (TextView) ViewBindings.findChildViewById(root, id);
      if (textFile == null) {
        break missingId;
      }

      id = 2131364277;
      TextView textFiles = (TextView) ViewBindings.findChildViewById(root, id);
      if (textFiles == null) {
        break missingId;
      }

      id = 2131364278;
      TextView textHome = (TextView) ViewBindings.findChildViewById(root, id);
      if (textHome == null) {
        break missingId;
      }

      id = 2131364381;
      TextView textMyFiles = (TextView) ViewBindings.findChildViewById(root, id);
      if (textMyFiles == null) {
        break missingId;
      }

      id = 2131364409;
      TextView textTools = (TextView) ViewBindings.findChildViewById(root, id);
      if (textTools == null) {
        break missingId;
      }

      id = 2131364410;
      TextView textUpgrades = (TextView) ViewBindings.findChildViewById(root, id);
      if (textUpgrades == null) {
        break missingId;
      }

      id = 2131364068;
      TextView textLabel = (TextView) ViewBindings.findChildViewById(root, id);
      if (textLabel == null) {
        break missingId;
      }

      id = 2131364432;
      TextView textCaption = (TextView) ViewBindings.findChildViewById(root, id);
      if (textCaption == null) {
        break missingId;
      }

      id = 2131364553;
      ImageView tvQuestionable = (ImageView) ViewBindings.findChildViewById(root, id);
      if (tvQuestionable == null) {
        break missingId;
      }

      id = 2131364556;
      ImageView tvVerified = (ImageView) ViewBindings.findChildViewById(root, id);
      if (tvVerified == null) {
        break missingId;
      }

      // Variant 1, passing the same nine views in the same argument order as inflate.
      return new FavouriteEvent((ConstraintLayout) root, analyzeButton,
          imgFavourite, editableSubtext, from, textFiles, textHome, textMyFiles, textCaption,
          tvVerified, 1);
    }
    // id holds the failing lookup's id, so the message names the first missing child.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
