/*
 * Binds a card item inflated from one of two layouts, the full one through inflate and the compact
 * one through inflateCompact, into a single set of fields. Both factories look up their child
 * views under different ids in a fixed order. Each stops at the first lookup that returns null and
 * throws with that id's resource name. The variant records which factory ran (0 or 1), but getRoot
 * returns cardRoot for both, so callers read the same field names whichever layout they got.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.syneza.cam.scanner.free.R;

import androidx.viewbinding.ViewBindings;

import androidx.viewbinding.ViewBinding;

public final class CardItemBinding implements ViewBinding {
    public final ImageView actionIcon;
    public final TextView actionText;
    public final CardView cardRoot;
    public final ConstraintLayout contentLayout;
    public final TextView detailText;
    public final View divider;
    public final View footerDivider;
    public final ImageView leadingIcon;
    public final TextView titleText;
    /**
     * 0 when built by inflate and 1 when built by inflateCompact; the constructor accepts any int,
     * and the value is only read by getRoot's switch.
     */
    public final int variant;

    /**
     * Stores the views as given, without checks. The field names do not follow the layout ids: for
     * example, the view with id trailingLabel (or calendarLabel) lands in detailText.
     */
    public CardItemBinding(CardView cardRoot, View divider, ImageView leadingIcon, ConstraintLayout contentLayout, TextView titleText, TextView detailText, ImageView actionIcon, TextView actionText, View footerDivider, int variant) {
        this.variant = variant;
        this.cardRoot = cardRoot;
        this.divider = divider;
        this.leadingIcon = leadingIcon;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.detailText = detailText;
        this.actionIcon = actionIcon;
        this.actionText = actionText;
        this.footerDivider = footerDivider;
    }

    /**
     * Every variant, including any value other than 0, returns cardRoot, which is the inflated
     * item itself.
     */
    @Override // androidx.viewbinding.ViewBinding
    public View getRoot() {
        CardView cardView;
        switch (this.variant) {
            case 0:
                cardView = this.cardRoot;
                break;
            default:
                cardView = this.cardRoot;
                break;
        }
        return cardView;
    }

    /**
     * Inflates the full card layout with attachToRoot false, so parent only supplies layout params
     * and the caller must add the returned root itself. It then checks each required child in turn
     * and builds the binding only when all of them are present.
     */
    public static CardItemBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.item_card_overlay, parent, false);
        // i always holds the id currently being looked up; it is set before each lookup so that,
        // when a lookup returns null, i names exactly that view.
        int i = R.id.guideline;
        View view = ViewBindings.findChildViewById(itemView, R.id.guideline);
        if (view != null) {
            i = R.id.leadingAction;
            ImageView iconView = (ImageView) ViewBindings.findChildViewById(itemView, R.id.leadingAction);
            if (iconView != null) {
                i = R.id.row;
                ConstraintLayout rowLayout = (ConstraintLayout) ViewBindings.findChildViewById(itemView, R.id.row);
                if (rowLayout != null) {
                    i = R.id.titleText;
                    TextView titleView = (TextView) ViewBindings.findChildViewById(itemView, R.id.titleText);
                    if (titleView != null) {
                        i = R.id.trailing;
                        ImageView trailingView = (ImageView) ViewBindings.findChildViewById(itemView, R.id.trailing);
                        if (trailingView != null) {
                            i = R.id.trailingLabel;
                            TextView trailingText = (TextView) ViewBindings.findChildViewById(itemView, R.id.trailingLabel);
                            if (trailingText != null) {
                                i = R.id.trailingLottie;
                                ImageView lottieView = (ImageView) ViewBindings.findChildViewById(itemView, R.id.trailingLottie);
                                if (lottieView != null) {
                                    i = R.id.trailingSubText;
                                    TextView subTextView = (TextView) ViewBindings.findChildViewById(itemView, R.id.trailingSubText);
                                    if (subTextView != null) {
                                        i = R.id.trailingTopSub;
                                        View topSubView = ViewBindings.findChildViewById(itemView, R.id.trailingTopSub);
                                        if (topSubView != null) {
                                            // Casts the inflated root to CardView, so the layout's
                                            // top element must be a CardView or this throws
                                            // ClassCastException. Ids map to fields as guideline
                                            // to divider, leadingAction to leadingIcon, row to
                                            // contentLayout, trailingLabel to detailText,
                                            // trailingLottie to actionIcon, trailingSubText to
                                            // actionText and trailingTopSub to footerDivider.
                                            return new CardItemBinding((CardView)  itemView, view, iconView, rowLayout, titleView, trailingText, lottieView, subTextView, topSubView, 0);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null. Because i still holds that id, a missing
        // trailingLabel, for example, produces a message ending in trailingLabel's full resource
        // name.
        String missingId = itemView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Runs the same check-in-order chain as inflate over the compact layout, whose ids carry
     * calendar names. The result has variant 1 and the same field names, so code reading the
     * binding need not know which layout it came from.
     */
    public static CardItemBinding inflateCompact(LayoutInflater inflater, ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.item_mini_card_overlay, parent, false);
        int i = R.id.guideline;
        View view = ViewBindings.findChildViewById(itemView, R.id.guideline);
        if (view != null) {
            i = R.id.leadingAction;
            ImageView iconView = (ImageView) ViewBindings.findChildViewById(itemView, R.id.leadingAction);
            if (iconView != null) {
                i = R.id.rowCalendar;
                ConstraintLayout rowLayout = (ConstraintLayout) ViewBindings.findChildViewById(itemView, R.id.rowCalendar);
                if (rowLayout != null) {
                    i = R.id.calendarIcon;
                    ImageView calendarIconView = (ImageView) ViewBindings.findChildViewById(itemView, R.id.calendarIcon);
                    if (calendarIconView != null) {
                        i = R.id.calendarTitle;
                        TextView titleView = (TextView) ViewBindings.findChildViewById(itemView, R.id.calendarTitle);
                        if (titleView != null) {
                            i = R.id.calendarLabel;
                            TextView trailingText = (TextView) ViewBindings.findChildViewById(itemView, R.id.calendarLabel);
                            if (trailingText != null) {
                                i = R.id.calendarAction;
                                ImageView lottieView = (ImageView) ViewBindings.findChildViewById(itemView, R.id.calendarAction);
                                if (lottieView != null) {
                                    i = R.id.calendarSubText;
                                    TextView subTextView = (TextView) ViewBindings.findChildViewById(itemView, R.id.calendarSubText);
                                    if (subTextView != null) {
                                        i = R.id.calendarTopSub;
                                        View topSubView = ViewBindings.findChildViewById(itemView, R.id.calendarTopSub);
                                        if (topSubView != null) {
                                            // Only the ids differ from inflate: rowCalendar goes
                                            // to contentLayout, calendarTitle to titleText,
                                            // calendarLabel to detailText, calendarAction to
                                            // actionIcon, calendarSubText to actionText and
                                            // calendarTopSub to footerDivider.
                                            return new CardItemBinding((CardView)  itemView, view, iconView, rowLayout, titleView, trailingText, lottieView, subTextView, topSubView, 1);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // i names the first compact-layout id whose lookup came back null, so the message points
        // at that view.
        String missingId = itemView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
