/*
 * Relays animator lifecycle callbacks to one of two custom views, chosen by a mode fixed at
 * construction. Mode 0 treats view as a CurvedRevealView and reacts only to the end of an
 * animation, by running that view's animationEndListener when one is set. Every other mode treats
 * view as a PulseLayout and keeps its isAnimating flag true from start until the animation ends or
 * is cancelled.
 */
package app.pdf3;

import android.animation.Animator;
import android.view.View;

import com.syneza.cam.scanner.free.utils.CurvedRevealView;
import com.syneza.cam.scanner.free.utils.PulseLayout;

public final class AnimatorToggle implements Animator.AnimatorListener {
    /**
     * Any value other than 0 selects the PulseLayout path, so view must then be a PulseLayout or
     * the casts below throw ClassCastException.
     */
    public final int mode;
    public final View view;

    public AnimatorToggle(View view, int mode) {
        this.mode = mode;
        this.view = view;
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationCancel(Animator animator) {
        switch (this.mode) {
            case 0:
                return;
            default:
                ((PulseLayout) this.view).isAnimating = false;
                return;
        }
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        switch (this.mode) {
            case 0:
                // A null listener is allowed, and the end of the reveal is then ignored.
                kotlin.jvm.functions.Function0 function0 = ((CurvedRevealView) this.view).animationEndListener;
                if (function0 != null) {
                    function0.invoke();
                    return;
                }
                return;
            default:
                ((PulseLayout) this.view).isAnimating = false;
                return;
        }
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationRepeat(Animator animator) {
        switch (this.mode) {
            case 0:
                return;
            default:
                return;
        }
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationStart(Animator animator) {
        switch (this.mode) {
            case 0:
                return;
            default:
                ((PulseLayout) this.view).isAnimating = true;
                return;
        }
    }
}
