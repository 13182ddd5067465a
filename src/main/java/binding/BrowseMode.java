/*
 * Binds an icon, an action label, an input field, a hint and a title from either of two layouts
 * whose children and ids differ. The two constructors take six parameters in different type
 * orders. Java overload resolution on the static argument types decides which one runs, and that
 * choice fixes variant at 0 or 1. inflate and inflateAlt each look up their layout's required
 * children and throw NullPointerException naming the first missing id. Each maps its own
 * differently named views onto the same fields.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BrowseMode implements ViewBinding {
  // Which of the layouts this binding was inflated from; set by the constructor that was used.
  public final int variant;

  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView btnAction;

  @NonNull
  public final EditText etInput;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvTitle;

  /**
   * Chosen when the second argument is an ImageView, and sets variant 0. For example, inflate
   * passes backgroundImage there, so backgroundImage lands in ivIcon.
   */
  public BrowseMode(@NonNull ConstraintLayout rootView, @NonNull ImageView ivIcon,
      @NonNull TextView btnAction, @NonNull EditText etInput, @NonNull TextView tvHint,
      @NonNull TextView tvTitle) {
    this.variant = 0;
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.btnAction = btnAction;
    this.etInput = etInput;
    this.tvHint = tvHint;
    this.tvTitle = tvTitle;
  }

  /**
   * Chosen when the second argument is a TextView, and sets variant 1. inflateAlt passes heading
   * third, which lands in tvHint, and messageIcon fifth, which lands in ivIcon.
   */
  public BrowseMode(@NonNull ConstraintLayout rootView, @NonNull TextView btnAction,
      @NonNull TextView tvHint, @NonNull EditText etInput, @NonNull ImageView ivIcon,
      @NonNull TextView tvTitle) {
    this.variant = 1;
    this.rootView = rootView;
    this.btnAction = btnAction;
    this.tvHint = tvHint;
    this.etInput = etInput;
    this.ivIcon = ivIcon;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public final View getRoot() {
    // Both branches return rootView.
    switch (variant) {
      case 0:
        return rootView;
      default:
        return rootView;
    }
  }

  @NonNull
  public static BrowseMode inflate(@NonNull LayoutInflater inflater) {
    // Variant 0 layout, inflated with no parent and not attached.
    View root = inflater.inflate(2131558551, null, false);
    int id;
    missingId: {
      id = 2131362325;
      ImageView backgroundImage = (ImageView) ViewBindings.findChildViewById(root, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = 2131362490;
      // label is required here but is not passed on, so its absence still aborts inflation.
      TextView label = (TextView) ViewBindings.findChildViewById(root, id);
      if (label == null) {
        break missingId;
      }

      id = 2131363265;
      TextView button = (TextView) ViewBindings.findChildViewById(root, id);
      if (button == null) {
        break missingId;
      }

      id = 2131363266;
      EditText etInput = (EditText) ViewBindings.findChildViewById(root, id);
      if (etInput == null) {
        break missingId;
      }

      id = 2131363268;
      TextView hint = (TextView) ViewBindings.findChildViewById(root, id);
      if (hint == null) {
        break missingId;
      }

      id = 2131363269;
      TextView title = (TextView) ViewBindings.findChildViewById(root, id);
      if (title == null) {
        break missingId;
      }

      // The argument types resolve to the first constructor: button becomes btnAction, hint
      // becomes tvHint and title becomes tvTitle.
      return new BrowseMode((ConstraintLayout) root, backgroundImage, button,
                        etInput, hint, title);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static BrowseMode inflateAlt(@NonNull LayoutInflater inflater) {
    // Variant 1 layout. None of its lookup ids appear in inflate, and it requires nine children
    // instead of six.
    View root = inflater.inflate(2131558601, null, false);
    int id;
    missingId: {
      id = 2131362027;
      TextView button = (TextView) ViewBindings.findChildViewById(root, id);
      if (button == null) {
        break missingId;
      }

      id = 2131362050;
      TextView heading = (TextView) ViewBindings.findChildViewById(root, id);
      if (heading == null) {
        break missingId;
      }

      // The cast happens mid-sequence, after button and heading are found, so a wrong root type
      // throws ClassCastException before the later lookups run.
      ConstraintLayout constraintLayout = (ConstraintLayout) root;

      id = 2131362481;
      ConstraintLayout loadingOverlay = (ConstraintLayout) ViewBindings.findChildViewById(root, id);
      if (loadingOverlay == null) {
        break missingId;
      }

      id = 2131362750;
      ImageView image = (ImageView) ViewBindings.findChildViewById(root, id);
      if (image == null) {
        break missingId;
      }

      id = 2131363206;
      ProgressBar loadingProgress = (ProgressBar) ViewBindings.findChildViewById(root, id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = 2131363400;
      EditText passwordInput = (EditText) ViewBindings.findChildViewById(root, id);
      if (passwordInput == null) {
        break missingId;
      }

      id = 2131363402;
      ImageView messageIcon = (ImageView) ViewBindings.findChildViewById(root, id);
      if (messageIcon == null) {
        break missingId;
      }

      id = 2131363895;
      TextView text1 = (TextView) ViewBindings.findChildViewById(root, id);
      if (text1 == null) {
        break missingId;
      }

      id = 2131363898;
      TextView title = (TextView) ViewBindings.findChildViewById(root, id);
      if (title == null) {
        break missingId;
      }

      // Resolves to the second constructor, so passwordInput fills etInput and heading fills
      // tvHint.
      return new BrowseMode(constraintLayout, button, heading,
          passwordInput, messageIcon, title);
    }
    // id still holds whichever lookup returned null, so the message names that view.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
