package binding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

/**
 * View binding of a layout whose views the code does not look up: it keeps the root (a screen's
 * ConstraintLayout, variant 1, or a list card, variant 0).
 */
public final class PlaceholderBinding implements ViewBinding {
    public final int variant;
    public final View root;

    public PlaceholderBinding(View root, int variant) {
        this.variant = variant;
        this.root = root;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
