package app.di;

import app.pdf3.UiHelper;
import com.syneza.cam.scanner.free.activity.outsidepdfview.OutPdfViewerActivity;
import com.hm.admanagerx.RevenueCatControlModel;

/**
 * Runs one fixed step for OutPdfViewerActivity, capturing the activity and a
 * RevenueCatControlModel. Each run gets a fresh instance from create.
 */
public final class PremiumCheckCoroutine extends eh.j_2 implements mh.n {
    public final OutPdfViewerActivity activity;
    public final RevenueCatControlModel revenueModel;

    public PremiumCheckCoroutine(OutPdfViewerActivity activity, RevenueCatControlModel model, ch.d_2 completion) {
        super(2, completion);
        this.activity = activity;
        this.revenueModel = model;
    }

    @Override
    public final ch.d_2 create(Object value, ch.d_2 completion) {
        // The scope value is ignored. Only the two captured fields carry over to the new instance.
        return new PremiumCheckCoroutine(this.activity, this.revenueModel, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((PremiumCheckCoroutine) create((wh.D_2) scope, (ch.d_2) completion)).invokeSuspend(Yg.A_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        dh.a_2 coroutineSingletons = dh.a_2.COROUTINE_SUSPENDED;
        nh.a_2.U(result);
        RevenueCatControlModel revenueModel = this.revenueModel;
        final OutPdfViewerActivity activity = this.activity;
        // The step goes through UiHelper.runIfNotDestroyed with the activity rather than running
        // directly.
        UiHelper.runIfNotDestroyed(activity, new LaunchRevenueIntentLegacy(activity, revenueModel, 1));
        return Yg.A_2.a;
    }
}
