/*
 * Click handler for buttons of an AllowCancelDialog. Kinds 0 and 1 only dismiss it. Any other kind
 * records the choice and runs the dialog's allow callback first.
 */
package app.pdf3;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    public final int kind;
    public final AllowCancelDialog dialog;

    public DismissClickListener(AllowCancelDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                dialog.dismiss();
                break;
            }
            case 1: {
                dialog.dismiss();
                break;
            }
            default: {
                // dismissed is set before the callback and before dismiss, so code run by either
                // already sees it as true.
                dialog.dismissed = true;
                dialog.allowClickListener.invoke();
                dialog.dismiss();
                break;
            }
        }
    }
}
