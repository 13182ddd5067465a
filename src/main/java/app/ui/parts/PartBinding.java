package app.ui.parts;

import android.view.View;

import androidx.viewbinding.ViewBinding;

/** View binding of an included part of a layout; its callers only hold it, so it keeps the root. */
public final class PartBinding implements ViewBinding {
    public final View root;

    public PartBinding(View root) {
        this.root = root;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
