/*
 * Runnable that passes a stored long to one of three targets, chosen by mode. Mode 0 calls
 * startReveal on a CurvedRevealView. Mode 1 and every other value hand the target and the value to
 * static methods of the classes the target is cast to, so target must match its mode's type.
 */
package app.pdf3;

import com.syneza.cam.scanner.free.utils.CurvedRevealView;
import com.yandex.mobile.ads.impl.lh_2;

public final class DeferredCall implements Runnable {
    public final int mode;
    public final Object target;
    public final long arg;

    public DeferredCall(Object target, long arg, int mode) {
        this.mode = mode;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final void run() {
        long arg = this.arg;
        Object target = this.target;
        switch (this.mode) {
            case 0: {
                int reservedFlag = CurvedRevealView.reservedFlag;
                ((CurvedRevealView) target).startReveal(arg);
                return;
            }
            case 1:
                com.vungle.ads.internal.presenter.e_2.b((com.vungle.ads.internal.presenter.e_2) target, arg);
                return;
            default:
                lh_2.a_2.a((lh_2.a_2) target, arg);
                return;
        }
    }
}
