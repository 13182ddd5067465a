/*
 * Layout-change listener that acts on the first layout change of a view. It detaches itself, then
 * kind 0 passes the view to c_2.E and any other kind passes it to ViewAnimationsKt.startShimmer.
 */
package ads;

import android.view.View;

import app.docs.util.ViewAnimationsKt;
import X7.c_2;

public final class LayoutChangeOnceListener implements View.OnLayoutChangeListener {
    public final int kind;

    public LayoutChangeOnceListener(int i) {
        this.kind = i;
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right,
                               int bottom, int oldLeft, int oldTop,
                               int oldRight, int oldBottom) {
        switch (kind) {
            case 0:
                // Removing the listener before the call means layout changes caused by that call
                // do not run this listener again.
                view.removeOnLayoutChangeListener(this);
                c_2.E(view);
                break;

            default:
                view.removeOnLayoutChangeListener(this);
                ViewAnimationsKt.startShimmer(view);
        }
    }
}
