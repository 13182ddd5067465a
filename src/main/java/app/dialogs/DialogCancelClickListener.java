/*
 * Click handler for a ConfirmDialog. Action 0 only dismisses; any other action runs onConfirm and
 * then dismisses.
 */
package app.dialogs;

import android.view.View;

public final class DialogCancelClickListener implements View.OnClickListener {

    public final ConfirmDialog dialog;
    public final int action;

    public DialogCancelClickListener(ConfirmDialog confirmDialog, int i) {
        this.action = i;
        this.dialog = confirmDialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                this.dialog.dismiss();
                return;
            default:
                ConfirmDialog confirmDialog = this.dialog;
                // onConfirm runs while the dialog is still showing, and dismiss follows only if it
                // returns normally.
                confirmDialog.onConfirm.invoke();
                confirmDialog.dismiss();
                return;
        }
    }
}
