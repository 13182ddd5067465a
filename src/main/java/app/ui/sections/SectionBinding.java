package app.ui.sections;

import android.view.View;

import androidx.viewbinding.ViewBinding;

/**
 * View binding of a list section: its root and three views (the search results section passes the
 * root again, then the list and its label). variant is the merged constructor's tag.
 */
public final class SectionBinding implements ViewBinding {
    public final int variant;
    public final View root;
    public final View secondary;
    public final View tertiary;
    public final View quaternary;

    public SectionBinding(int variant, View root, View secondary, View tertiary, View quaternary) {
        this.variant = variant;
        this.root = root;
        this.secondary = secondary;
        this.tertiary = tertiary;
        this.quaternary = quaternary;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
