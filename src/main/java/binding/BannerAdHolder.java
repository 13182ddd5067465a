/*
 * Holds two image views from any of three layouts that share the same set of required children.
 * Each of the three factories inflates its own layout with no parent and checks the same six child
 * ids in the same order. It stops at the first missing child and throws NullPointerException with
 * that id's resource name. Only the two images and the root are kept; the root is cast to
 * ConstraintLayout, and the variant number 0, 1 or 2 records which factory ran.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BannerAdHolder implements ViewBinding {
  // Which of the layouts this binding was inflated from; all of them share the same root type.
  public final int variant;

  /**
   * The inflated root, which getRoot returns whichever factory built the binding.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Found under the same id in all three layouts, so code using this field works for every
   * variant.
   */
  @NonNull
  public final ImageView imageEnd;

  @NonNull
  public final ImageView imageStart;

  /**
   * Stores the views it is given and does no lookups or checks of its own.
   */
  public BannerAdHolder(@NonNull ConstraintLayout rootView, @NonNull ImageView imageEnd,
      @NonNull ImageView imageStart, int variant) {
    this.variant = variant;
    this.rootView = rootView;
    this.imageEnd = imageEnd;
    this.imageStart = imageStart;
  }

  @NonNull
  public static BannerAdHolder inflate(@NonNull LayoutInflater inflater) {
    // Layout for variant 0, inflated detached with no parent.
    View root = inflater.inflate(2131558531, null, false);
    // id tracks the last lookup attempted, so the message after a break names the first child that
    // was missing.
    int id;
    missingId: {
      id = 2131362251;
      // The container, the two other images and the text view are required here but are not kept
      // in fields.
      ConstraintLayout containerLayout = (ConstraintLayout) ViewBindings.findChildViewById(root, id);
      if (containerLayout == null) {
        break missingId;
      }

      id = 2131362983;
      ImageView imageEnd = (ImageView) ViewBindings.findChildViewById(root, id);
      if (imageEnd == null) {
        break missingId;
      }

      id = 2131362997;
      ImageView extraImage = (ImageView) ViewBindings.findChildViewById(root, id);
      if (extraImage == null) {
        break missingId;
      }

      id = 2131363035;
      ImageView imageStart = (ImageView) ViewBindings.findChildViewById(root, id);
      if (imageStart == null) {
        break missingId;
      }

      id = 2131363037;
      ImageView otherImage = (ImageView) ViewBindings.findChildViewById(root, id);
      if (otherImage == null) {
        break missingId;
      }

      id = 2131364448;
      TextView textView = (TextView) ViewBindings.findChildViewById(root, id);
      if (textView == null) {
        break missingId;
      }

      // The root is cast only here, after all six lookups. A missing child therefore reports the
      // missing-view error before a wrong root type could raise ClassCastException.
      return new BannerAdHolder((ConstraintLayout) root, imageEnd,
                        imageStart, 0);
    }
    // getResourceName turns the integer id back into its package:type/name form for the message.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static BannerAdHolder inflateAlt(@NonNull LayoutInflater inflater) {
    // Same six checks as inflate, applied to a second layout; only the layout id and the variant 1
    // differ.
    View root = inflater.inflate(2131558758, null, false);
    int id;
    missingId: {
      id = 2131362251;
      ConstraintLayout containerLayout = (ConstraintLayout) ViewBindings.findChildViewById(root, id);
      if (containerLayout == null) {
        break missingId;
      }

      id = 2131362983;
      ImageView imageEnd = (ImageView) ViewBindings.findChildViewById(root, id);
      if (imageEnd == null) {
        break missingId;
      }

      id = 2131362997;
      ImageView extraImage = (ImageView) ViewBindings.findChildViewById(root, id);
      if (extraImage == null) {
        break missingId;
      }

      id = 2131363035;
      ImageView imageStart = (ImageView) ViewBindings.findChildViewById(root, id);
      if (imageStart == null) {
        break missingId;
      }

      id = 2131363037;
      ImageView otherImage = (ImageView) ViewBindings.findChildViewById(root, id);
      if (otherImage == null) {
        break missingId;
      }

      id = 2131364448;
      TextView textView = (TextView) ViewBindings.findChildViewById(root, id);
      if (textView == null) {
        break missingId;
      }

      return new BannerAdHolder((ConstraintLayout) root, imageEnd,
                        imageStart, 1);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static BannerAdHolder inflateThird(@NonNull LayoutInflater inflater) {
    // Third layout, with the same six checks in the same order, stored as variant 2.
    View root = inflater.inflate(2131558842, null, false);
    int id;
    missingId: {
      id = 2131362251;
      ConstraintLayout containerLayout = (ConstraintLayout) ViewBindings.findChildViewById(root, id);
      if (containerLayout == null) {
        break missingId;
      }

      id = 2131362983;
      ImageView imageEnd = (ImageView) ViewBindings.findChildViewById(root, id);
      if (imageEnd == null) {
        break missingId;
      }

      id = 2131362997;
      ImageView extraImage = (ImageView) ViewBindings.findChildViewById(root, id);
      if (extraImage == null) {
        break missingId;
      }

      id = 2131363035;
      ImageView imageStart = (ImageView) ViewBindings.findChildViewById(root, id);
      if (imageStart == null) {
        break missingId;
      }

      id = 2131363037;
      ImageView otherImage = (ImageView) ViewBindings.findChildViewById(root, id);
      if (otherImage == null) {
        break missingId;
      }

      id = 2131364448;
      TextView textView = (TextView) ViewBindings.findChildViewById(root, id);
      if (textView == null) {
        break missingId;
      }

      return new BannerAdHolder((ConstraintLayout) root, imageEnd,
                        imageStart, 2);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  @NonNull
  public final View getRoot() {
    // All three cases return rootView, so variant changes nothing here.
    switch (variant) {
      case 0:
        return rootView;
      case 1:
        return rootView;
      default:
        return rootView;
    }
  }
}
