/*
 * Binds the views of either of two layouts into one holder with typed fields. Each static factory
 * inflates its layout with no parent, then looks up its required children by id, in a fixed order,
 * inside a labeled block. The first lookup that returns null breaks out to code that turns the
 * last id tried into a resource name and throws NullPointerException. On success the found views
 * and a variant number go to the constructor, and getRoot hands back the ConstraintLayout root for
 * the caller to attach.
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

public final class ActivateTask implements ViewBinding {
  // Which of the layouts this binding was inflated from; both share the same root type.
  public final int variant;

  /**
   * The inflated layout root itself, cast from the View the inflater returned.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView button;

  @NonNull
  public final TextView heading;

  @NonNull
  public final ImageView messageIcon;

  @NonNull
  public final EditText passwordInput;

  /**
   * Filled from different lookups: the subtext lookup in inflate, and the lookup named text1 in
   * inflateAlt.
   */
  @NonNull
  public final TextView subtext;

  @NonNull
  public final TextView title;

  public ActivateTask(@NonNull ConstraintLayout rootView, @NonNull TextView button,
      @NonNull TextView heading, @NonNull EditText passwordInput, @NonNull ImageView messageIcon,
      @NonNull TextView subtext, @NonNull TextView title, int variant) {
    this.variant = variant;
    this.rootView = rootView;
    this.button = button;
    this.heading = heading;
    this.passwordInput = passwordInput;
    this.messageIcon = messageIcon;
    this.subtext = subtext;
    this.title = title;
  }

  @Override
  @NonNull
  public final View getRoot() {
    // Every branch returns the same rootView, so the result does not depend on variant.
    switch (variant) {
      case 0:
        return rootView;
      default:
        return rootView;
    }
  }

  @NonNull
  public static ActivateTask inflate(@NonNull LayoutInflater inflater) {
    // Inflated with no parent and attachToRoot false, so the returned tree is detached and the
    // caller must add getRoot() to a container itself.
    View root = inflater.inflate(2131558550, null, false);
    // After a break, id still holds the id whose lookup failed. For example, if button is found
    // but heading is not, id holds the heading id when the message is built.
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

      // The cast sits after the button and heading lookups, so a root of another type throws
      // ClassCastException only once those two were found.
      ConstraintLayout constraintLayout = (ConstraintLayout) root;

      id = 2131362481;
      // This lookup and the progress bar lookup must succeed even though neither result is stored,
      // so a layout without either child still throws.
      ConstraintLayout loadingOverlay = (ConstraintLayout) ViewBindings.findChildViewById(root, id);
      if (loadingOverlay == null) {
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

      id = 2131363464;
      TextView subtext = (TextView) ViewBindings.findChildViewById(root, id);
      if (subtext == null) {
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

      // Variant 0, with the view found under the subtext id passed as subtext.
      return new ActivateTask(constraintLayout, button, heading,
          passwordInput, messageIcon, subtext, title, 0);
    }
    // Builds the message from the resource name of the failing id rather than from its number.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ActivateTask inflateAlt(@NonNull LayoutInflater inflater) {
    // Same pattern as inflate, applied to a second layout. This one also requires an image child
    // and does not look up the subtext id.
    View root = inflater.inflate(2131558559, null, false);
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

      ConstraintLayout constraintLayout = (ConstraintLayout) root;

      id = 2131362481;
      ConstraintLayout loadingOverlay = (ConstraintLayout) ViewBindings.findChildViewById(root, id);
      if (loadingOverlay == null) {
        break missingId;
      }

      id = 2131362754;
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

      // This text view is the one that ends up in the subtext field for this variant.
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

      // Variant 1, with text1 passed in the place where inflate passes subtext.
      return new ActivateTask(constraintLayout, button, heading,
          passwordInput, messageIcon, text1, title, 1);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
