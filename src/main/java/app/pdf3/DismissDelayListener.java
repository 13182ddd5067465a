/*
 * Popup dismiss listener that posts a DelayedFlagSetter to the main thread 700 ms after the popup
 * closes, marking the CameraViewModel ready. Kind 0 posts setter kind 1 and other kinds post
 * setter kind 0. Both setters call setReady(true).
 */
package app.pdf3;

import android.os.Handler;
import android.os.Looper;
import android.widget.PopupWindow;

import app.camera.CameraViewModel;

public final class DismissDelayListener implements PopupWindow.OnDismissListener {
    public final CameraViewModel target;

    public final int kind;

    public DismissDelayListener(CameraViewModel target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onDismiss() {
        switch (kind) {
            case 0: {
                // A Handler on the main Looper makes the delayed run happen on the UI thread,
                // whatever thread calls onDismiss.
                Handler handler = new Handler(Looper.getMainLooper());
                CameraViewModel target = this.target;
                handler.postDelayed((Runnable) (new DelayedFlagSetter(target, 1)), 700L);
                break;
            }
            default: {
                Handler handler = new Handler(Looper.getMainLooper());
                CameraViewModel target = this.target;
                handler.postDelayed((Runnable) (new DelayedFlagSetter(target, 0)), 700L);
                break;
            }
        }
    }
}
