/*
 * Handles clicks for several gallery controls in one listener, with the action code given at
 * construction picking the behavior. Code 0 forwards to the activity's back handling. Code 1
 * toggles select-all in the grid fragment registered under BackPressedCallback's simple class
 * name. Any other code shows the preview dialog if one exists. The fragment manager and
 * previewDialog are read at click time, so each click sees whatever state they hold then.
 */
package app.gallery;

import app.task.AppDialog;

import watermark.ui.AppBindings;

import grid.BackPressedCallback;

import adapter.SelectionAdapter;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.util4.CommonUtils;

import com.zhihu.matisse.ui.MyGalleryActivity;

import java.util.ArrayList;
import java.util.LinkedHashSet;

public final class GalleryClickListener implements View.OnClickListener {
    /**
     * Fixed at construction, so each instance always runs the same branch.
     */
    public final int action;
    public final MyGalleryActivity activity;

    public GalleryClickListener(MyGalleryActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override public final void onClick(View v) {
        MyGalleryActivity activity = this.activity;
        switch (action) {
            case 0:
                // value is not used
                int backFlag = MyGalleryActivity.DEFAULT_FLAG;
                activity.handleBackPress();
                break;
            case 1:
                // value is not used
                int selectFlag = MyGalleryActivity.DEFAULT_FLAG;
                // The fragment is looked up by the simple class name used as a tag, so it must
                // have been added under that tag; finding no fragment, or one of another type,
                // skips the branch.
                Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(BackPressedCallback.class.getSimpleName());
                if (fragment instanceof BackPressedCallback) {
                    BackPressedCallback backPressedCallback = (BackPressedCallback) fragment;
                    // Needs both an adapter and an attached context, since the toast below
                    // requires the context.
                    if (backPressedCallback.adapter != null) {
                        Context context = backPressedCallback.getContext();
                        if (context != null) {
                            SelectionAdapter SelectionAdapter = backPressedCallback.adapter;
                            ArrayList<entity.MediaItem> selectedList = SelectionAdapter.getItems();
                            // An empty item list does nothing, not even a refresh.
                            if (!selectedList.isEmpty()) {
                                // When not every item is selected, items not yet in the selection
                                // are checked one at a time; the first rejection shows its message
                                // and stops the loop, so items added before it stay selected.
                                if (!SelectionAdapter.isAllSelected()) {
                                    for (entity.MediaItem item : selectedList) {
                                        if (!((LinkedHashSet) SelectionAdapter.getSelection().getItems()).contains(item)) {
                                            entity.RejectReason info = SelectionAdapter.getSelection().check(item);
                                            if (info != null) {
                                                CommonUtils.showToast(context, info.getMessage());
                                                break;
                                            } else SelectionAdapter.getSelection().add(item);
                                        }
                                    }
                                } else {
                                    // When all items are selected, each of them is removed from
                                    // the selection.
                                    for (entity.MediaItem item : selectedList)
                                        SelectionAdapter.getSelection().remove(item);
                                }
                                // Redraws after either adding or removing.
                                SelectionAdapter.refresh();
                            }
                        }
                    }
                }
                break;
            default:
                // Any action other than 0 or 1 lands here; nothing happens if the dialog holder or
                // its tertiary dialog is null.
                AppBindings previewDialog = activity.previewDialog;
                if (previewDialog != null) {
                    Dialog create = (AppDialog) previewDialog.tertiary;
                    if (create != null) create.show();
                }
        }
    }
}
