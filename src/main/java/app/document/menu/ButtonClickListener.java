/*
 * Handles the two buttons of an InAppUpdateDialog, with one instance per button told apart by
 * index.
 */
package app.document.menu;

import android.view.View;

public final class ButtonClickListener implements View.OnClickListener {
    public final InAppUpdateDialog adAdLoaded;
    public final int index;

    public ButtonClickListener(InAppUpdateDialog inAppUpdateDialog, int i) {
        this.index = i;
        this.adAdLoaded = inAppUpdateDialog;
    }

    @Override
    public final void onClick(View view) {
        // Index 0 only dismisses; any other index runs the update action first.
        switch (this.index) {
            case 0:
                this.adAdLoaded.dismiss();
                return;
            default:
                // The update callback runs before dismiss, so the dialog is still open while it
                // runs, and if it throws, dismiss is not reached.
                this.adAdLoaded.updateButtonClick.invoke();
                this.adAdLoaded.dismiss();
                return;
        }
    }
}
