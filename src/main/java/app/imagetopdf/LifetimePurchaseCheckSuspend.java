package app.imagetopdf;

import app.billing.BillingRepository;

import com.syneza.cam.scanner.free.activity.imageToPdf.activity.SelectedImagesActivity;

/**
 * Starts the in-app purchase tagged life_time_splash_in_app_purchase, hosted by this activity.
 */
public final class LifetimePurchaseCheckSuspend extends eh.j_2 implements mh.n {
    public final SelectedImagesActivity activity;

    public LifetimePurchaseCheckSuspend(SelectedImagesActivity activity, ch.d_2 completion) {
        super(2, completion);
        this.activity = activity;
    }

    @Override
    public final ch.d_2 create(Object value, ch.d_2 completion) {
        return new LifetimePurchaseCheckSuspend(this.activity, completion);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((LifetimePurchaseCheckSuspend) create(coroutineScope, (ch.d_2) continuation)).invokeSuspend(Yg.A_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        dh.a_2 coroutineSingletons = dh.a_2.COROUTINE_SUSPENDED;
        nh.a_2.U(result);
        int i = SelectedImagesActivity.DEFAULT_VALUE;
        // getAdConfig must return a BillingRepository here. Any other type fails with
        // ClassCastException before a purchase starts.
        SelectedImagesActivity selectedImagesActivity = this.activity;
        ((BillingRepository) selectedImagesActivity.getAdConfig()).launchInAppPurchase(selectedImagesActivity, "life_time_splash_in_app_purchase");
        return Yg.A_2.a;
    }
}
