package app.imagetopdf;

import com.syneza.cam.scanner.free.activity.imageToPdf.activity.SelectedImagesActivity;

/**
 * Per-call body that starts the price collector and the purchase-state collector for the
 * selected-images screen.
 */
public final class ImageToPdfLaunchSuspend extends eh.j_2 implements mh.n {
    public Object scope;
    public final SelectedImagesActivity activity;

    public ImageToPdfLaunchSuspend(SelectedImagesActivity activity, ch.d_2 completion) {
        super(2, completion);
        this.activity = activity;
    }

    /**
     * The scope must be stored on the new instance. invokeSuspend reads it from this.scope, and
     * the instance that create is called on never receives one.
     */
    @Override
    public final ch.d_2 create(Object value, ch.d_2 completion) {
        ImageToPdfLaunchSuspend imageToPdfLaunchSuspend = new ImageToPdfLaunchSuspend(this.activity, completion);
        imageToPdfLaunchSuspend.scope = value;
        return imageToPdfLaunchSuspend;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((ImageToPdfLaunchSuspend) create(coroutineScope, (ch.d_2) continuation)).invokeSuspend(Yg.A_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        wh.D_2 launchScope = (wh.D_2) this.scope;
        dh.a_2 coroutineSingletons = dh.a_2.COROUTINE_SUSPENDED;
        nh.a_2.U(result);
        // Both collectors are handed the same scope captured in create.
        wh.F_2.B(launchScope, null, null, new LifeTimePriceCollector(this.activity, null), 3);
        wh.F_2.B(launchScope, null, null, new PurchaseStateCollector(this.activity, null), 3);
        return Yg.A_2.a;
    }
}
