/*
 * Touch listener that closes a PopupWindow when a touch lands outside it. Both kind values behave
 * the same.
 */
package app.pdf3;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

public final class TouchDismissListener implements View.OnTouchListener {
    public final PopupWindow window;

    public final int kind;

    public TouchDismissListener(PopupWindow window, int kind) {
        this.kind = kind;
        this.window = window;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (kind) {
            case 0: {
                // After dismissing, it returns true so the outside touch is consumed. Any other
                // action returns false, so normal touch handling continues.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    window.dismiss();
                    return true;
                }
                return false;
            }
            default: {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    window.dismiss();
                    return true;
                }
                return false;
            }
        }
    }
}
