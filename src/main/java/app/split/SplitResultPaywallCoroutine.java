package app.split;

import com.syneza.cam.scanner.free.activity.split.activity.SplitResultActivity;
import com.hm.admanagerx.RevenueCatControlModel;

import app.pdf3.UiHelper;
import app.reader.ActionDispatcher;

/**
 * The body has no suspension point, so invoke runs it to the end before returning.
 */
public final class SplitResultPaywallCoroutine extends eh.j_2 implements mh.n {
    public final SplitResultActivity activity;
    public final RevenueCatControlModel revenueCatModel;

    public SplitResultPaywallCoroutine(SplitResultActivity splitResultActivity, RevenueCatControlModel revenueCatControlModel, ch.d_2 continuation) {
        super(2, continuation);
        this.activity = splitResultActivity;
        this.revenueCatModel = revenueCatControlModel;
    }

    @Override
    public final ch.d_2 create(Object obj, ch.d_2 continuation) {
        return new SplitResultPaywallCoroutine(this.activity, this.revenueCatModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each call builds a fresh copy so the stored activity and model carry over with the new
        // continuation.
        SplitResultPaywallCoroutine splitResultPaywallCoroutine = (SplitResultPaywallCoroutine) create((wh.D_2) obj, (ch.d_2) obj2);
        Yg.A_2 unit = Yg.A_2.a;
        splitResultPaywallCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        dh.a_2 coroutineSingletons = dh.a_2.COROUTINE_SUSPENDED;
        nh.a_2.U(obj);
        SplitResultActivity splitResultActivity = this.activity;
        RevenueCatControlModel revenueCatControlModel = this.revenueCatModel;
        // The dispatch goes through UiHelper.runIfNotDestroyed instead of running straight on the
        // activity.
        UiHelper.runIfNotDestroyed(splitResultActivity, new ActionDispatcher(25, splitResultActivity, revenueCatControlModel));
        return Yg.A_2.a;
    }
}
