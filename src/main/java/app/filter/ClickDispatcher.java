/*
 * Click listener that runs one stored action, with the behaviour chosen by kind: kinds 0 and 1
 * invoke it directly, kind 2 throttles it through the shared ViewUtils.lastTimestamp, and any
 * other kind invokes it only when it is non-null.
 */
package app.filter;

import android.os.SystemClock;
import android.view.View;

import app.util8.ViewUtils;

import kotlin.jvm.functions.Function0;

public final class ClickDispatcher implements View.OnClickListener {
    public final Function0 action;
    public final int kind;

    public ClickDispatcher(int i, Function0 function0) {
        this.kind = i;
        this.action = function0;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                this.action.invoke();
                return;
            case 1:
                this.action.invoke();
                return;
            case 2:
                // ignores clicks that come within 300 ms of the last handled one
                if (SystemClock.elapsedRealtime() - ViewUtils.lastTimestamp > 300) {
                    // lastTimestamp is static, so every kind-2 listener shares one window: a click
                    // at 1000 ms followed by a click on another view at 1250 ms drops the second,
                    // and a gap of exactly 300 ms is also dropped.
                    ViewUtils.lastTimestamp = SystemClock.elapsedRealtime();
                    this.action.invoke();
                    return;
                }
                return;
            // Only this branch tolerates a null action; kinds 0 to 2 require a non-null one.
            default:
                Function0 function0 = this.action;
                if (function0 != null) {
                    function0.invoke();
                    return;
                }
                return;
        }
    }
}
