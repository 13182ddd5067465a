package app.iap.onboarding;

import app.pdf3.PdfUtils2;
import app.iap2.DelayedRunnable;

import com.syneza.cam.scanner.free.activity.iap.onboarding.IapOnboardingActivity;

/**
 * Posts DelayedRunnable action 4 to the main thread after delaySeconds.
 */
public final class OnboardingDelayedAction extends eh.j_2 implements mh.n {
    public final IapOnboardingActivity activity;
    public final int delaySeconds;

    public OnboardingDelayedAction(int delaySeconds, IapOnboardingActivity activity, ch.d_2 continuation) {
        super(2, continuation);
        this.delaySeconds = delaySeconds;
        this.activity = activity;
    }

    @Override
    public final ch.d_2 create(Object obj, ch.d_2 continuation) {
        // obj is ignored; only the delay and the activity carry over.
        return new OnboardingDelayedAction(delaySeconds, activity, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((OnboardingDelayedAction) create((wh.D_2) scope, (ch.d_2) continuation)).invokeSuspend(Yg.A_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        dh.a_2 coroutineSingletons = dh.a_2.COROUTINE_SUSPENDED;
        nh.a_2.U(result);
        // Delay is given in seconds, posted in milliseconds.
        long sec = delaySeconds * 1000L;
        // Multiplying by 1000L keeps the product long, so 3 gives 3000 ms and large delays do not
        // overflow int.
        PdfUtils2.postToMainDelayed(new DelayedRunnable(this.activity, 4), sec);
        return Yg.A_2.a;
    }
}
