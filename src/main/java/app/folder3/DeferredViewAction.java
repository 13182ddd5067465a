/*
 * Wraps a fragment, an ImageFilterHelper and a view in a Runnable, so that
 * FolderFragment.positionNotch can be posted and later run with exactly those objects.
 */
package app.folder3;

import android.view.View;

import app.ads2.ImageFilterHelper;

public final class DeferredViewAction implements Runnable {
    public final int actionId;
    public final FolderFragment fragment;
    public final ImageFilterHelper imageFilterHelper;
    public final View view;

    public DeferredViewAction(FolderFragment folderFragment, ImageFilterHelper imageFilterHelper, View view, int i) {
        this.actionId = i;
        this.fragment = folderFragment;
        this.imageFilterHelper = imageFilterHelper;
        this.view = view;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Every actionId, whether 0 or any other value, leads to the same positionNotch call, so
        // the id does not change what runs.
        switch (this.actionId) {
            case 0:
                this.fragment.positionNotch(this.imageFilterHelper, this.view);
                break;
            default:
                this.fragment.positionNotch(this.imageFilterHelper, this.view);
                break;
        }
    }
}
