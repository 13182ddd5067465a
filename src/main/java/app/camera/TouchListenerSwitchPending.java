/*
 * Routes a view's touch events to one of several screens' handlers, chosen by the type given at
 * construction, and casts the stored target to the class that type expects. The boolean returned
 * to Android decides whether the event stops here. True keeps the view's own touch handling from
 * running, and false lets it go on. Types 2 and 5 keep touch state on their target between events,
 * while the others only read the target or pass the event along.
 */
package app.camera;

import app.filter.FilterFragment;
import app.cropping.CroppingGalleryAdapter;
import app.jalrinix.NewFeatureBanner;

import ads.webview.AdWebViewController;
import shimmer.ShimmerAnimatorListener;
import kotlin.jvm.functions.Function2;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.syneza.cam.scanner.free.activity.camera.CameraActivity;
import com.syneza.cam.scanner.free.activity.iap.onboarding.IapOnboardingV2Activity;
import com.yandex.div.core.view2.divs.BaseDivViewExtensionsKt;
import com.yandex.div.core.view2.divs.DivActionBinder;

import java.util.List;

/** The kinds of {@link TouchListenerSwitch} whose screens are still out of the build; each moves back there when its screen comes in. */
public final class TouchListenerSwitchPending implements View.OnTouchListener {
    public final int type;
    public final Object target;

    /**
     * The target comes first and the type second, the reverse of the field order. A target of the
     * wrong class for its type fails with ClassCastException on the first touch, not here.
     */
    public TouchListenerSwitchPending(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        Object obj = this.target;
        switch (this.type) {
            case 0:
                // While the activity reports a tab update, every touch is consumed, so the view
                // ignores input until the flag clears.
                return ((CameraActivity) obj).isTabUpdating;
            case 1:
                ((GestureDetector) obj).onTouchEvent(motionEvent);
                // Every event is consumed whatever the detector returns, so the view's own click
                // handling never runs for this type.
                return true;
            case 2:
                int actionMasked = motionEvent.getActionMasked();
                FilterFragment filterFragment = (FilterFragment) obj;
                // 0 is ACTION_DOWN, 1 is ACTION_UP and 3 is ACTION_CANCEL. Moves change nothing
                // but are still consumed at the end.
                if (actionMasked != 0) {
                    if (actionMasked == 1 || actionMasked == 3) {
                        CroppingGalleryAdapter croppingGalleryAdapter = filterFragment.adapter2;
                        if (croppingGalleryAdapter != null) {
                            croppingGalleryAdapter.setItemSelected(false);
                        }
                        ViewParent parent = view.getParent();
                        if (parent != null) {
                            // This undoes the hold that the down set, so the parent can intercept
                            // later gestures again; a cancel releases it just as an up does.
                            parent.requestDisallowInterceptTouchEvent(false);
                        }
                        // Only a real lift clicks, not a cancel. The click has to be performed
                        // here because returning true keeps the view from clicking on its own.
                        if (motionEvent.getActionMasked() == 1) {
                            view.performClick();
                        }
                    }
                } else {
                    CroppingGalleryAdapter croppingGalleryAdapter2 = filterFragment.adapter2;
                    if (croppingGalleryAdapter2 != null) {
                        croppingGalleryAdapter2.setItemSelected(true);
                    }
                    ViewParent parent2 = view.getParent();
                    if (parent2 != null) {
                        // While the item is held, scrolling parents cannot take the gesture away
                        // from this view.
                        parent2.requestDisallowInterceptTouchEvent(true);
                    }
                }
                return true;
            case 4:
                return AdWebViewController.handleTouch((AdWebViewController) obj, view, motionEvent);
            case 5:
                ShimmerAnimatorListener shimmerAnimatorListener = (ShimmerAnimatorListener) obj;
                if (motionEvent.getAction() == 1) {
                    // A tap within 300 ms of the previous one counts as a quick repeat
                    long elapsed = System.currentTimeMillis() - shimmerAnimatorListener.lastTapTime;
                    // A negative gap, as after a clock change, also counts as outside the window.
                    // Example: a tap 200 ms after the last leaves quickTap as the previous tap set
                    // it, while a tap 500 ms after clears it.
                    boolean outsideWindow = elapsed < 0 || elapsed > 300;
                    if (outsideWindow) {
                        shimmerAnimatorListener.quickTap = false;
                    }
                    shimmerAnimatorListener.handleTap();
                    // The flag is raised only after handleTap, so only the next tap sees it, and
                    // only if that tap comes within the window.
                    shimmerAnimatorListener.quickTap = true;
                    shimmerAnimatorListener.lastTapTime = System.currentTimeMillis();
                }
                // Returns false so the tap still reaches the view.
                return false;
            case 6:
                return BaseDivViewExtensionsKt.a((Function2) obj, view, motionEvent);
            case 7:
                return DivActionBinder.g((List) obj, view, motionEvent);
            // Type 3 and any other unlisted value end here and need an IapOnboardingV2Activity
            // target. Only ACTION_DOWN raises its flag, and the event is never consumed.
            default:
                int defaultCodeV2 = IapOnboardingV2Activity.defaultCode;
                if (motionEvent.getAction() == 0) {
                    ((IapOnboardingV2Activity) obj).flag = true;
                }
                return false;
        }
    }
}
