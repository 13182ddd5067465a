/*
 * Holds the views of one list panel under a ConstraintLayout root: a title, two Groups, a
 * RecyclerView and a nested AppBindings. Its two constructors only store their arguments. They
 * differ in parameter order and in whether the caller picks the variant or it is fixed at 2.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import watermark.ui.AppBindings;

public final class ListPanelBinding implements ViewBinding {
    // Tells which of the layouts this binding was built for.
    public final int variant;
    public final ConstraintLayout rootLayout;
    public final TextView titleText;
    public final Group groupOne;
    public final AppBindings extraBinding;
    public final Group groupTwo;
    public final RecyclerView listView;

    /**
     * The caller chooses variant and nothing checks its range; getRoot accepts any value.
     */
    public ListPanelBinding(
            ConstraintLayout rootLayout, TextView titleText, Group groupOne,
            AppBindings extraBinding, Group groupTwo, RecyclerView listView, int variant) {
        this.variant = variant;
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.groupOne = groupOne;
        this.extraBinding = extraBinding;
        this.groupTwo = groupTwo;
        this.listView = listView;
    }

    @Override
    public final View getRoot() {
        // Each branch returns rootLayout, so the variant never changes the root.
        switch (variant) {
            case 0:
                return rootLayout;
            case 1:
                return rootLayout;
            default:
                return rootLayout;
        }
    }

    /**
     * Takes extraBinding last instead of fourth and pins variant to 2. groupOne and groupTwo share
     * the Group type, so swapping them at a call site compiles without complaint.
     */
    public ListPanelBinding(
            ConstraintLayout rootLayout, TextView titleText, Group groupOne,
            Group groupTwo, RecyclerView listView, AppBindings extraBinding) {
        this.variant = 2;
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.groupOne = groupOne;
        this.groupTwo = groupTwo;
        this.listView = listView;
        this.extraBinding = extraBinding;
    }
}
