/*
 * Routes a view's touch events to one of three handlers by an integer kind, casting the shared
 * target to the class that kind expects.
 */
package app.camera;

import android.view.MotionEvent;
import android.view.View;

import app.jalrinix.NewFeatureBanner;
import com.syneza.cam.scanner.free.activity.camera.CameraActivity;
import com.syneza.cam.scanner.free.activity.iap.onboarding.IapOnboardingActivity;

public final class TouchListenerSwitch implements View.OnTouchListener {
    public final int type;
    public final Object target;

    public TouchListenerSwitch(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (this.type) {
            case 0:
                // Returning true consumes the touch, so the view ignores input while the camera
                // activity reports that tabs are updating.
                return ((CameraActivity) this.target).isTabUpdating();
            case 3:
                return ((NewFeatureBanner) this.target).lazyDelegate.getValue().onTouchEvent(motionEvent);
            case 8:
                int defaultCode = IapOnboardingActivity.defaultCode;
                // Only the down event marks the user as having touched. Returning false still lets
                // the view handle the event.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    ((IapOnboardingActivity) this.target).setUserTouched(true);
                }
                return false;
            default:
                return false; // these kinds wait in TouchListenerSwitchPending.java
        }
    }
}
