package app.imagetopdf;

import app.document.LambdaAction;
import app.pdf3.UiHelper;

import com.syneza.cam.scanner.free.activity.imageToPdf.activity.ImageToPdfResultActivity;
import com.hm.admanagerx.RevenueCatControlModel;

/**
 * Carries the paywall model into a UI action on the result screen.
 */
public final class ShowPurchaseDialogSuspend extends eh.j_2 implements mh.n {
    public final RevenueCatControlModel revenueCatControlModel;
    public final ImageToPdfResultActivity activity;

    public ShowPurchaseDialogSuspend(ImageToPdfResultActivity activity, RevenueCatControlModel revenueCatControlModel, ch.d_2 completion) {
        super(2, completion);
        this.activity = activity;
        this.revenueCatControlModel = revenueCatControlModel;
    }

    @Override
    public final ch.d_2 create(Object value, ch.d_2 completion) {
        return new ShowPurchaseDialogSuspend(this.activity, this.revenueCatControlModel, completion);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((ShowPurchaseDialogSuspend) create(coroutineScope, (ch.d_2) continuation)).invokeSuspend(Yg.A_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        dh.a_2 coroutineSingletons = dh.a_2.COROUTINE_SUSPENDED;
        nh.a_2.U(result);
        ImageToPdfResultActivity imageToPdfResultActivity = this.activity;
        RevenueCatControlModel remoteConfigVariables = this.revenueCatControlModel;
        // Passed to runIfNotDestroyed instead of running directly. LambdaAction index 4 chooses
        // the action and receives both the activity and this model.
        UiHelper.runIfNotDestroyed(imageToPdfResultActivity, new LambdaAction(4, imageToPdfResultActivity, remoteConfigVariables));
        return Yg.A_2.a;
    }
}
