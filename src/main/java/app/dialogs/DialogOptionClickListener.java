/*
 * Click handler for a two-choice SaveChoiceDialog. Action 0 runs the primary action and every
 * other value runs the secondary one; both then dismiss the dialog.
 */
package app.dialogs;

import android.view.View;

import app.editor.SaveChoiceDialog;

public final class DialogOptionClickListener implements View.OnClickListener {

    public final SaveChoiceDialog dialog;
    public final int action;

    public DialogOptionClickListener(SaveChoiceDialog saveChoiceDialog, int i) {
        this.action = i;
        this.dialog = saveChoiceDialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                SaveChoiceDialog saveChoiceDialog = this.dialog;
                // The action is fetched through its getter on each click, so it is whatever the
                // dialog holds then. It runs before dismiss.
                saveChoiceDialog.getPrimaryAction().invoke();
                saveChoiceDialog.dismiss();
                return;
            default:
                SaveChoiceDialog saveChoiceDialog2 = this.dialog;
                saveChoiceDialog2.getSecondaryAction().invoke();
                saveChoiceDialog2.dismiss();
                return;
        }
    }
}
