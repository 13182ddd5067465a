/*
 * Global-layout callback that does one of three jobs picked by caseIndex, reading host, view and
 * extra as different types in each branch. Case 0 plays a scroll hint on a PdfResultActivity's
 * HorizontalScrollView once both it and its content have a width. Case 1 waits until an ad
 * FrameLayout has a height, then posts a Function0 to run 50 ms later. The default case detaches
 * itself and runs a TaskRunnable. Each branch removes the listener before starting its work, so
 * later layout passes do not repeat it.
 */
package app.merge.ui;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.compose.platform.DelayedPromptRunnable;
import app.dispatch.TaskRunnable;
import ui.AnimatorCallback;
import com.syneza.cam.scanner.free.activity.merge.activity.PdfResultActivity;
import kotlin.jvm.functions.Function0;
import app.logging.Logger3;
import text.BooleanToStringHelper;

public final class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Chooses the branch and so the casts applied to host, view and extra; arguments of the wrong
     * types for the chosen branch throw ClassCastException on the first layout pass.
     */
    public final int caseIndex;
    public final Object host;
    public final View view;
    public final Object extra;

    public LayoutReadyListener(Object obj, View view, Object obj2, int i) {
        this.caseIndex = i;
        this.host = obj;
        this.view = view;
        this.extra = obj2;
    }

    @Override
    public final void onGlobalLayout() {
        Object obj = this.extra;
        View view = this.view;
        Object obj2 = this.host;
        switch (caseIndex) {
            case 0:
                PdfResultActivity pdfResultActivity = (PdfResultActivity) obj2;
                // On a finishing or destroyed activity the listener is dropped without animating,
                // so layout passes on a dying screen stop reaching it.
                if (pdfResultActivity.isFinishing() || pdfResultActivity.isDestroyed()) {
                    ((HorizontalScrollView) view).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    return;
                }
                LinearLayout linearLayout = (LinearLayout) obj;
                // A width of 0 means the views are not measured yet; the listener stays registered
                // and tries again on the next layout pass.
                if (linearLayout.getWidth() == 0 || ((HorizontalScrollView) view).getWidth() == 0) {
                    return;
                }
                ((HorizontalScrollView) view).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Overflow of the content past the visible width; for example content 900 px wide
                // in a 600 px view gives 300, and content narrower than the view is clamped to 0
                // so no animation runs.
                int width = linearLayout.getWidth() - ((HorizontalScrollView) view).getWidth();
                if (width < 0) {
                    width = 0;
                }
                // Animates over the overflowing width and back once the content is wider than the scroll view.
                if (width > 0) {
                    ValueAnimator ofInt = ValueAnimator.ofInt(0, width);
                    ofInt.setDuration(550L);
                    ofInt.setInterpolator(new AccelerateDecelerateInterpolator());
                    ofInt.addUpdateListener(new SaveEvent(1, (HorizontalScrollView) view));
                    ValueAnimator ofInt2 = ValueAnimator.ofInt(width, 0);
                    ofInt2.setDuration(550L);
                    // In playSequentially the delay counts from the end of the first animator, so
                    // the hint takes 550 + 350 + 550 = 1450 ms: scroll out to the overflow, pause,
                    // scroll back to 0.
                    ofInt2.setStartDelay(350L);
                    ofInt2.setInterpolator(new AccelerateDecelerateInterpolator());
                    ofInt2.addUpdateListener(new SaveEvent(0, (HorizontalScrollView) view));
                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.playSequentially(ofInt, ofInt2);
                    animatorSet.addListener(new AnimatorCallback((HorizontalScrollView) view, 1));
                    animatorSet.start();
                    return;
                }
                return;
            case 1:
                FrameLayout frameLayout = (FrameLayout) obj2;
                int height = frameLayout.getHeight();
                Logger3.logger.debug(BooleanToStringHelper.appendValue(height, "vex \uD83D\uDCCF adHeight = "));
                // A height of 0 means the ad container has no size yet; the listener stays
                // registered and checks again on the next pass.
                if (height > 0) {
                    Logger3.logger.debug(BooleanToStringHelper.appendValue(height, "vex ✅ Ad banner height confirmed: "));
                    frameLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    ((ConstraintLayout) view).postDelayed(new DelayedPromptRunnable(2, (Function0) obj), 50L);
                    return;
                }
                return;
            default:
                // Calling a ViewTreeObserver that is no longer alive throws IllegalStateException,
                // so a dead stored observer is skipped and the image view's current observer is
                // used instead.
                if (!((ViewTreeObserver) obj2).isAlive()) {
                    ((ImageView) view).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    ((ViewTreeObserver) obj2).removeOnGlobalLayoutListener(this);
                }
                ((TaskRunnable) obj).run();
                return;
        }
    }
}
