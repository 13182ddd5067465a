/*
 * Tracks where the grid picker's content starts on screen after each layout pass, tells the dialog
 * when that position changes, and removes itself once the dialog is no longer added.
 */
package app.gallery;

import picker.GridPickerDialog;

import android.view.View;
import android.view.ViewTreeObserver;

import app.events2.SwitchRunnable;

import com.zhihu.matisse.ui.MyGalleryActivity;

public final class PreviewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final GridPickerDialog fragment;
    public final View view;

    public PreviewLayoutListener(MyGalleryActivity activity, GridPickerDialog fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override public final void onGlobalLayout() {
        GridPickerDialog gridPickerDialog = this.fragment;
        boolean added = gridPickerDialog.isAdded();
        View view = this.view;
        if (added) {
            // value is not used
            int layoutFlag = MyGalleryActivity.DEFAULT_FLAG;
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            // Screen y of the view plus its top padding, e.g. a view at y 200 with 24 padding
            // gives 224.
            int paddingTop = view.getPaddingTop() + location[1];
            // Negative values are ignored, and an unchanged value skips the post, so repeated
            // layouts at the same position post nothing.
            if (paddingTop >= 0 && paddingTop != gridPickerDialog.gridTopY) {
                gridPickerDialog.gridTopY = paddingTop;
                View rootView = gridPickerDialog.contentView;
                // Queued on the content view instead of run inline, and skipped if the content
                // view is null.
                if (rootView != null) rootView.post(new SwitchRunnable(gridPickerDialog, 15));
            }
        } else {
            // Removal is attempted only while the observer is alive, since a dead ViewTreeObserver
            // cannot be used.
            boolean alive = view.getViewTreeObserver().isAlive();
            if (alive) view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }
}
