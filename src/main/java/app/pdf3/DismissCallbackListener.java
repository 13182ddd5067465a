/*
 * Dialog dismiss listener that forwards the event to an optional no-argument callback. The
 * DialogInterface argument is ignored, and every kind value behaves the same.
 */
package app.pdf3;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function0;

public final class DismissCallbackListener implements DialogInterface.OnDismissListener {
    public final Function0 callback;

    public final int kind;

    public DismissCallbackListener(int kind, Function0 callback) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        switch (kind) {
            case 0: {
                // With a null callback, dismissal does nothing here.
                if (callback != null) {
                    callback.invoke();
                }
                break;
            }
            case 1: {
                if (callback != null) {
                    callback.invoke();
                }
                break;
            }
            default: {
                if (callback != null) {
                    callback.invoke();
                }
                break;
            }
        }
    }
}
