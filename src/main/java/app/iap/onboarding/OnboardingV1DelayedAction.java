package app.iap.onboarding;

import app.pdf3.PdfUtils2;
import app.iap2.DelayedRunnable;

import com.syneza.cam.scanner.free.activity.iap.onboarding.IapOnboardingV1Activity;

/**
 * Posts DelayedRunnable action 5 to the main thread after delaySeconds.
 */
public final class OnboardingV1DelayedAction extends eh.j_2 implements mh.n {
    public final IapOnboardingV1Activity activity;
    public final int delaySeconds;

    public OnboardingV1DelayedAction(int delaySeconds, IapOnboardingV1Activity activity, ch.d_2 continuation) {
        super(2, continuation);
        this.delaySeconds = delaySeconds;
        this.activity = activity;
    }

    @Override
    public final ch.d_2 create(Object obj, ch.d_2 continuation) {
        // obj is ignored; only the delay and the activity carry over.
        return new OnboardingV1DelayedAction(delaySeconds, activity, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((OnboardingV1DelayedAction) create((wh.D_2) scope, (ch.d_2) continuation)).invokeSuspend(Yg.A_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        dh.a_2 coroutineSingletons = dh.a_2.COROUTINE_SUSPENDED;
        nh.a_2.U(result);
        // Delay is given in seconds, posted in milliseconds.
        long sec = delaySeconds * 1000L;
        // Multiplying by 1000L keeps the product long, so 3 gives 3000 ms and large delays do not
        // overflow int.
        PdfUtils2.postToMainDelayed(new DelayedRunnable(this.activity, 5), sec);
        return Yg.A_2.a;
    }
}
