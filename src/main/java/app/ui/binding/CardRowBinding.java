/*
 * Holds a card row's views, handed in already found by the caller. getRoot returns cardRoot
 * whatever variant was recorded.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import androidx.viewbinding.ViewBinding;

public final class CardRowBinding implements ViewBinding {
    public final CardView cardRoot;
    public final View divider;
    public final ImageView leadingIcon;
    public final TextView subtitleText;
    public final ImageView trailingIcon;
    public final TextView titleText;
    /**
     * Stored from the constructor and read only by getRoot, where case 0, case 1 and every other
     * value all return cardRoot.
     */
    public final int variant;

    /**
     * Stores references without null checks; note that trailingIcon comes before titleText in the
     * argument order, unlike the field declarations.
     */
    public CardRowBinding(CardView cardRoot, View divider, ImageView leadingIcon, ImageView trailingIcon, TextView titleText, TextView subtitleText, int variant) {
        this.variant = variant;
        this.cardRoot = cardRoot;
        this.divider = divider;
        this.leadingIcon = leadingIcon;
        this.trailingIcon = trailingIcon;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    @Override // androidx.viewbinding.ViewBinding
    public View getRoot() {
        CardView cardView;
        switch (this.variant) {
            case 0:
                cardView = this.cardRoot;
                break;
            case 1:
                cardView = this.cardRoot;
                break;
            default:
                cardView = this.cardRoot;
                break;
        }
        return cardView;
    }
}
