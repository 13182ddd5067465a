/*
 * Holds six references under a ConstraintLayout root: a frame, a progress bar, a list, a Group and
 * a nested ToolbarBinding2. Three constructors store the same fields and differ only in parameter
 * order, each fixing its own variant (0, 2 or 1). The overload a call resolves to by argument
 * types therefore decides the variant, while getRoot returns rootLayout whichever was chosen.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.ads2.ToolbarBinding2;

public final class OverlayBinding implements ViewBinding {
    // Tells which of the layouts this binding was built for.
    public final int variant;
    public final ConstraintLayout rootLayout;
    public final FrameLayout frameContainer;
    public final ProgressBar progressBar;
    public final RecyclerView listView;
    public final ToolbarBinding2 statusBinding;
    public final Group groupView;

    /**
     * Variant 0 order: progress bar before list, Group last.
     */
    public OverlayBinding(
            ConstraintLayout rootLayout, FrameLayout frameContainer, ProgressBar progressBar,
            RecyclerView listView, ToolbarBinding2 statusBinding, Group groupView) {
        this.variant = 0;
        this.rootLayout = rootLayout;
        this.frameContainer = frameContainer;
        this.progressBar = progressBar;
        this.listView = listView;
        this.statusBinding = statusBinding;
        this.groupView = groupView;
    }

    @Override
    public final View getRoot() {
        // All branches return rootLayout.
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
     * Variant 2 order: Group third, then progress bar, then list.
     */
    public OverlayBinding(
            ConstraintLayout rootLayout, FrameLayout frameContainer, Group groupView,
            ProgressBar progressBar, RecyclerView listView, ToolbarBinding2 statusBinding) {
        this.variant = 2;
        this.rootLayout = rootLayout;
        this.frameContainer = frameContainer;
        this.groupView = groupView;
        this.progressBar = progressBar;
        this.listView = listView;
        this.statusBinding = statusBinding;
    }

    /**
     * Variant 1 order: Group third, then list, then progress bar. Only the ProgressBar and
     * RecyclerView swap positions relative to variant 2, and their distinct types let the compiler
     * pick the overload.
     */
    public OverlayBinding(
            ConstraintLayout rootLayout, FrameLayout frameContainer, Group groupView,
            RecyclerView listView, ProgressBar progressBar, ToolbarBinding2 statusBinding) {
        this.variant = 1;
        this.rootLayout = rootLayout;
        this.frameContainer = frameContainer;
        this.groupView = groupView;
        this.listView = listView;
        this.progressBar = progressBar;
        this.statusBinding = statusBinding;
    }
}
