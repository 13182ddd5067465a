/*
 * Wraps an already inflated row and exposes its two image buttons and its title text as typed
 * fields. bind looks the three children up in a fixed order. It either returns a complete binding
 * or throws, naming the first child it could not find.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

public final class ItemActionsBinding implements ViewBinding {

    public final LinearLayout rootView;

    public final ImageButton firstButton;

    public final ImageButton secondButton;

    public final TextView titleText;

    public ItemActionsBinding(
            LinearLayout rootView,
            ImageButton firstButton,
            ImageButton secondButton,
            TextView titleText) {

        this.rootView = rootView;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.titleText = titleText;
    }

    public static ItemActionsBinding bind(View rootView) {

        // id is overwritten before each lookup, so when a lookup fails the throw below reports the
        // id that came back null.
        int id = 2131362085;
        ImageButton firstButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
        if (firstButton != null) {
            id = 2131362086;
            ImageButton secondButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (secondButton != null) {
                id = 2131364222;
                TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (titleText != null) {
                    // The root passed in must be a LinearLayout; any other type fails here with a
                    // ClassCastException, after all three lookups have succeeded.
                    return new ItemActionsBinding(
                            (LinearLayout) rootView,
                            firstButton,
                            secondButton,
                            titleText
                    );
                }
            }
        }

        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
