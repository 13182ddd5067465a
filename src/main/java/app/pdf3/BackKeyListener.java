package app.pdf3;

import android.content.DialogInterface;
import android.view.KeyEvent;

import app.task.AppDialog;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class BackKeyListener implements DialogInterface.OnKeyListener {
    public final AppDialog dialog;
    public final Function0<Unit> onBack;

    public BackKeyListener(Function0<Unit> function0, AppDialog appDialog) {
        this.onBack = function0;
        this.dialog = appDialog;
    }

    @Override // android.content.DialogInterface.OnKeyListener
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only KEYCODE_BACK on ACTION_UP is handled, so the back press acts once rather
        // than on both key down and key up.
        if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_UP) {
            return false;
        }
        Function0<Unit> function0 = this.onBack;
        // onBack may be null; the dialog is dismissed either way, and returning true consumes the
        // key.
        if (function0 != null) {
            function0.invoke();
        }
        DialogUtilsKt.dismissDialogIfAttached(this.dialog);
        return true;
    }
}
