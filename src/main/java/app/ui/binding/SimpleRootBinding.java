/*
 * Wraps a layout whose only kept view is its ConstraintLayout root, storing the caller's variant
 * number unchecked.
 */
package app.ui.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class SimpleRootBinding implements ViewBinding {
    // Tells which layout this binding was built for.
    public final int variant;
    public final ConstraintLayout rootLayout;

    public SimpleRootBinding(ConstraintLayout rootLayout, int variant) {
        this.variant = variant;
        this.rootLayout = rootLayout;
    }

    @Override
    public final View getRoot() {
        // Both branches return rootLayout, so variant never changes the result.
        switch (variant) {
            case 0:
                return rootLayout;
            default:
                return rootLayout;
        }
    }
}
