/*
 * Binds a card layout's root view, icon and title text view, and hands the root back through
 * getRoot() for every variant.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

public final class CardBinding implements ViewBinding {
    public final TextView titleView;
    public final ConstraintLayout root;
    public final ImageView iconView;
    public final int variant;

    /**
     * Receives ten views but keeps only three: the root, the image view and the seventh text
     * argument, titleTextView, which becomes titleView. The other eight text views are dropped,
     * and variant is fixed at 2.
     */
    public CardBinding(ConstraintLayout convertView, ImageView imageView, TextView textView, TextView textView2, TextView textView3, TextView textView4, TextView titleTextView, TextView textView5, TextView textView6, TextView textView7) {
        this.variant = 2;
        this.root = convertView;
        this.iconView = imageView;
        this.titleView = titleTextView;
    }

    public CardBinding(ConstraintLayout root, ImageView ivIcon, TextView tvTitle, int variant) {
        this.variant = variant;
        this.root = root;
        this.iconView = ivIcon;
        this.titleView = tvTitle;
    }

    @Override
    public final View getRoot() {
        // Every case returns root, so variant never changes the result.
        return switch (variant) {
            case 0-> root;
            case 1-> root;
            default -> root;
        };
    }
}
