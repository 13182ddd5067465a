/*
 * Turns a click into a call of DialogUtilsKt.validateAndSubmitRename, with the six arguments held
 * as untyped slots chosen by the kind value. On kind 0 the slots are cast back, in order, to an
 * Activity, a ClearButtonHolder, the original file name, the file extension, a Function1 callback
 * and the AppDialog. A handler built with other types for kind 0 therefore fails with
 * ClassCastException on click.
 */
package app.pdf3;

import android.app.Activity;
import android.view.View;

import app.task.AppDialog;
import app.util9.ClearButtonHolder;
import kotlin.jvm.functions.Function1;

public final class ClickHandler implements View.OnClickListener {
    // 0 submits the rename dialog, anything else runs the DivKit menu action.
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;
    public final Object sixth;

    /**
     * Arguments fill first through sixth in order, and the trailing int is the kind.
     */
    public ClickHandler(Object obj, Object obj2, Object obj3, Object obj4, Object obj5, Object obj6, int i) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
        this.fourth = obj4;
        this.fifth = obj5;
        this.sixth = obj6;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View it) {
        switch (this.kind) {
            case 0:
                Activity activity = (Activity) this.first;
                ClearButtonHolder holder = (ClearButtonHolder) this.second;
                String originalFileName = (String) this.third;
                String fileExtension = (String) this.fourth;
                Function1 callback = (Function1) this.fifth;
                AppDialog dialog = (AppDialog) this.sixth;
                DialogUtilsKt.validateAndSubmitRename(activity, holder, originalFileName, fileExtension, callback, dialog);
                return;
            default:
                // The DivKit menu action waits in ClickHandlerPending.java (its binder types are out).
                return;
        }
    }
}
