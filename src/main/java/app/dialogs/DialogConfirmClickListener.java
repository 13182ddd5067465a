/*
 * Click handler shared by two FontPickerDialog buttons, with the action fixed at construction
 * choosing between closing only and picking.
 */
package app.dialogs;

import android.view.View;

public final class DialogConfirmClickListener implements View.OnClickListener {


    public final FontPickerDialog dialog;
    public final int action;

    public DialogConfirmClickListener(FontPickerDialog fontPickerDialog, int i) {
        this.action = i;
        this.dialog = fontPickerDialog;
    }

    @Override
    public final void onClick(View view) {
        // Action 0 only dismisses. Any other value first hands the selected font to onPicked, then
        // dismisses.
        switch (this.action) {
            case 0:
                this.dialog.dismiss();
                return;
            default:
                FontPickerDialog   fontPickerDialog = this.dialog;
                // The pick runs before dismiss, so it acts on the dialog's current selection; if
                // it throws, the dialog stays open.
                fontPickerDialog.pickSelected();
                fontPickerDialog.dismiss();
                return;
        }
    }
}
