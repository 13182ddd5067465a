/*
 * Click handler for a FormatPickerDialog. Action 0 closes it; any other action reports the format
 * and then closes it.
 */
package app.dialogs;

import android.view.View;

public final class DialogDismissClickListener implements View.OnClickListener {

    public final FormatPickerDialog dialog;

    public final int action;

    public DialogDismissClickListener(FormatPickerDialog fontPickerDialog, int i) {
        this.action = i;
        this.dialog = fontPickerDialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                this.dialog.dismiss();
                return;
            default:
                FormatPickerDialog  fontPickerDialog = this.dialog;
                // selectedFormat is read at click time, so onPicked gets the latest choice, and
                // dismiss runs only after the callback returns.
                fontPickerDialog.onPicked.invoke(fontPickerDialog.selectedFormat);
                fontPickerDialog.dismiss();
                return;
        }
    }
}
