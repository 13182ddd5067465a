/*
 * Binds an already inflated header layout and keeps four of its views: the icon, a container, a
 * divider and an actions row. bind checks nine child ids in a fixed sequence, each inside the
 * previous one's null check. Five of them (two bullets and three labels) must exist but are
 * dropped after the check. Deleting any of those five from the layout therefore makes bind throw,
 * although nothing reads them through this class.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

public final class ItemHeaderBinding implements ViewBinding {

    public final ConstraintLayout rootView;

    public final AppCompatImageView icon;

    public final LinearLayout container;

    public final View divider;

    public final LinearLayout actionsLayout;

    public ItemHeaderBinding(
            ConstraintLayout rootView,
            AppCompatImageView icon,
            LinearLayout container,
            View divider,
            LinearLayout actionsLayout) {

        this.rootView = rootView;
        this.icon = icon;
        this.container = container;
        this.divider = divider;
        this.actionsLayout = actionsLayout;
    }

    public static ItemHeaderBinding bind(View rootView) {

        // Each step moves on to the next id only when the previous view was found. id always holds
        // the last id tried, and that is the value the exception message reports.
        int id = 2131362983;
        AppCompatImageView icon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
        if (icon != null) {
            id = 2131363078;
            // Presence check only: bullet1, bullet2 and the three labels below must exist, yet
            // none of them is passed to the constructor.
            AppCompatImageView bullet1 = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (bullet1 != null) {
                id = 2131363079;
                ImageView bullet2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
                if (bullet2 != null) {
                    id = 2131363338;
                    LinearLayout container = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                    if (container != null) {
                        id = 2131364299;
                        TextView label1 = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (label1 != null) {
                            id = 2131364335;
                            TextView label2 = (TextView) ViewBindings.findChildViewById(rootView, id);
                            if (label2 != null) {
                                id = 2131364388;
                                AppCompatTextView label3 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                                if (label3 != null) {
                                    id = 2131364600;
                                    // The divider is taken as a plain View with no cast, so any
                                    // view type carrying this id satisfies it.
                                    View divider = ViewBindings.findChildViewById(rootView, id);
                                    if (divider != null) {
                                        id = 2131364657;
                                        LinearLayout actionsLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                        if (actionsLayout != null) {
                                            // The cast of rootView to ConstraintLayout happens
                                            // only after all nine children are found, so a root of
                                            // another type gets past every lookup and fails here.
                                            return new ItemHeaderBinding(
                                                    (ConstraintLayout) rootView,
                                                    icon,
                                                    container,
                                                    divider,
                                                    actionsLayout
                                            );
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached only when some lookup returned null. getResourceName turns the id left in id
        // into its resource name for the message.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
