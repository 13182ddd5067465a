/*
 * Forwards a click to one of two static handlers on PdfMoreOptionsDialog, handing each the dialog
 * and the ScreenDetailBinding stored at construction.
 */
package app.document.menu;

import android.view.View;

import app.ui.binding.ScreenDetailBinding;

public final class ActionWithDataClickListener implements View.OnClickListener {
    /**
     * The binding is passed unchanged to whichever handler runs.
     */
    public final ScreenDetailBinding data;
    public final int index;
    public final PdfMoreOptionsDialog PdfMoreOptionsDialog;

    public ActionWithDataClickListener(PdfMoreOptionsDialog PdfMoreOptionsDialog, ScreenDetailBinding screenDetailBinding, int i) {
        this.index = i;
        this.PdfMoreOptionsDialog = PdfMoreOptionsDialog;
        this.data = screenDetailBinding;
    }

    @Override
    public final void onClick(View view) {
        // Only index 0 picks the first handler; every other index, not just 1, runs the second.
        switch (this.index) {
            case 0:
                PdfMoreOptionsDialog.bindPdfData$lambda$13$lambda$11(this.PdfMoreOptionsDialog, this.data);
                return;
            default:
                PdfMoreOptionsDialog.bindPdfData$lambda$13$lambda$12(this.PdfMoreOptionsDialog, this.data);
                return;
        }
    }
}
