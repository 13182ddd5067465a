/*
 * Routes a click to one of eight static handlers on PdfMoreOptionsDialog, chosen by the index
 * fixed at construction, and passes each handler the dialog this listener holds. One class serves
 * several views, so each view gets its own instance with its own index.
 */
package app.document.menu;

import android.view.View;

public final class ActionClickListener implements View.OnClickListener {
    public final PdfMoreOptionsDialog PdfMoreOptionsDialog;
    /**
     * Indexes 0 to 6 pick fixed handlers; any other value, negatives included, falls to the
     * default branch.
     */
    public final int index;

    /**
     * The dialog given here is passed unchanged to whichever handler runs.
     */
    public ActionClickListener(PdfMoreOptionsDialog PdfMoreOptionsDialog, int i) {
        this.index = i;
        this.PdfMoreOptionsDialog = PdfMoreOptionsDialog;
    }

    @Override
    public final void onClick(View view) {
        // Dispatches to one of the dialog's click handlers by index.
        switch (this.index) {
            case 0:
                PdfMoreOptionsDialog.setupClickListeners$lambda$21(this.PdfMoreOptionsDialog);
                return;
            case 1:
                PdfMoreOptionsDialog.setupClickListeners$lambda$22(this.PdfMoreOptionsDialog);
                return;
            case 2:
                PdfMoreOptionsDialog.setupClickListeners$lambda$23(this.PdfMoreOptionsDialog);
                return;
            case 3:
                PdfMoreOptionsDialog.setupClickListeners$lambda$24(this.PdfMoreOptionsDialog);
                return;
            case 4:
                PdfMoreOptionsDialog.setupClickListeners$lambda$25(this.PdfMoreOptionsDialog);
                return;
            case 5:
                PdfMoreOptionsDialog.setupClickListeners$lambda$26(this.PdfMoreOptionsDialog);
                return;
            case 6:
                PdfMoreOptionsDialog.setupClickListeners$lambda$29(this.PdfMoreOptionsDialog);
                return;
            // An index of 7 or of 12 both land here.
            default:
                PdfMoreOptionsDialog.setupClickListeners$lambda$30(this.PdfMoreOptionsDialog);
                return;
        }
    }
}
