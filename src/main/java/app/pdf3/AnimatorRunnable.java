/*
 * Wraps an ObjectAnimator and its target View in a Runnable that either starts the animation or
 * cancels it and restores the view. The argument order of the two constructors picks the mode.
 * Each run catches and prints any exception instead of throwing it.
 */
package app.pdf3;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

public final class AnimatorRunnable implements Runnable {
    public final ObjectAnimator animator;
    // 0 cancels the animation and resets the view, 1 starts it on a hardware layer.
    public final int mode;
    public final View view;

    /**
     * Animator first and view second selects mode 0, the cancel-and-reset path.
     */
    public AnimatorRunnable(ObjectAnimator animator, View view) {
        this.mode = 0;
        this.animator = animator;
        this.view = view;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                View view = this.view;
                Animator animator = this.animator;
                if (animator != null) {
                    try {
                        animator.cancel();
                        // Layer type 0 (View.LAYER_TYPE_NONE) drops the hardware layer, and
                        // translation X goes back to 0 so the view sits at its laid-out position.
                        view.setLayerType(0, null);
                        view.setTranslationX(0.0f);
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
                return;
            default:
                View view2 = this.view;
                ObjectAnimator animator2 = this.animator;
                try {
                    // Layer type 2 is View.LAYER_TYPE_HARDWARE, set before start so the animation
                    // runs on that layer.
                    view2.setLayerType(2, null);
                    animator2.start();
                    return;
                } catch (Exception e2) {
                    e2.printStackTrace();
                    return;
                }
        }
    }

    public AnimatorRunnable(View view, ObjectAnimator animator) {
        this.mode = 1;
        this.view = view;
        this.animator = animator;
    }
}
