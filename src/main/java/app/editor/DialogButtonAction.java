/*
 * Kotlin no-argument callback bound to a SaveChoiceDialog and an index. Index 0 runs the dialog's
 * primary action and any other value runs its secondary one; either way the dialog is dismissed
 * after the action returns.
 */
package app.editor;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class DialogButtonAction implements Function0 {
    public final int actionIndex;
    public final SaveChoiceDialog dialog;

    public DialogButtonAction(SaveChoiceDialog saveChoiceDialog, int i) {
        this.actionIndex = i;
        this.dialog = saveChoiceDialog;
    }

    @Override
    public final Object invoke() {

        switch (actionIndex) {
            case 0:
                SaveChoiceDialog dialog = this.dialog;
                dialog.primaryAction.invoke();
                dialog.dismiss();
                return Unit.INSTANCE;
            // Every index other than 0, negative values included, lands here.
            default:
                SaveChoiceDialog dialog2 = this.dialog;
                dialog2.secondaryAction.invoke();
                dialog2.dismiss();
                return Unit.INSTANCE;
        }
    }
}
