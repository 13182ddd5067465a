/*
 * Deferred UI step on the CameraView held in owner.d, chosen by kind. Kinds 0 and 3 and above walk
 * the view's listener set r. Kind 1 dismisses showing popups on the CameraActivity of listeners
 * with index 0, and kind 2 asks the view for a new layout pass.
 */
package app.camera.support;

import app.camera.CameraEventAdapter;

import android.graphics.PointF;
import android.widget.PopupWindow;

import com.syneza.cam.scanner.free.activity.camera.CameraActivity;
import com.otaliastudios.cameraview.CameraView;

import java.util.Iterator;

public final class ViewRefreshTask implements Runnable {

    public final Tc.h_2 owner;
    public final int kind;

    /**
     * Any kind may be passed; only 0, 1 and 2 have their own branch, and every other value runs
     * the default.
     */
    public ViewRefreshTask(Tc.h_2 owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    /**
     * Fixes kind 0; the float, array and point arguments are not kept.
     */
    public ViewRefreshTask(Tc.h_2 owner, float f, float[] values, PointF[] points) {
        this.kind = 0;
        this.owner = owner;
    }

    /**
     * Fixes kind 3, which reaches the default branch; the arguments other than owner are
     * discarded.
     */
    public ViewRefreshTask(Tc.h_2 owner, float f, PointF[] points) {
        this.kind = 3;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                Iterator listeners = ((CameraView) this.owner.d).r.iterator();
                while (listeners.hasNext()) {
                    ((CameraEventAdapter) listeners.next()).getClass();
                }
                return;
            case 1:
                // Close any popup the camera screen is still showing
                Iterator activityListeners = ((CameraView) this.owner.d).r.iterator();
                while (activityListeners.hasNext()) {
                    CameraEventAdapter cameraEventAdapter = (CameraEventAdapter) activityListeners.next();
                    // Only adapters with index 0 are treated as holding a CameraActivity; the
                    // switch has no other case, so other adapters are skipped.
                    switch (cameraEventAdapter.index) {
                        case 0:
                            CameraActivity  cameraActivity = (CameraActivity) cameraEventAdapter.activity;
                            PopupWindow popupWindow = cameraActivity.quickPopup;
                            Object obj = null;
                            // A popup is dismissed only when it exists and is showing; setting the
                            // local to null is how a hidden one skips the call.
                            if (popupWindow != null) {
                                if (!popupWindow.isShowing()) {
                                    popupWindow = null;
                                }
                                if (popupWindow != null) {
                                    popupWindow.dismiss();
                                }
                            }
                            // obj starts null and takes the popup only while it is showing, which
                            // applies the same rule to secondaryPopup.
                            PopupWindow popupWindow2 = cameraActivity.secondaryPopup;
                            if (popupWindow2 != null) {
                                if (popupWindow2.isShowing()) {
                                    obj = popupWindow2;
                                }
                                if (obj != null) {
                                    popupWindow2.dismiss();
                                }
                            }
                    }
                }
                return;
            case 2:
                ((CameraView) this.owner.d).requestLayout();
                return;
            default:
                Iterator remainingListeners = ((CameraView) this.owner.d).r.iterator();
                while (remainingListeners.hasNext()) {
                    ((CameraEventAdapter) remainingListeners.next()).getClass();
                }
                return;
        }
    }
}
