package app.split;

import app.pdf3.DialogUtilsKt;

import com.syneza.cam.scanner.free.activity.split.activity.FinalSplitActivity;

/**
 * Finishes the save_split_pdf step: resets shared state, closes the progress dialog, then
 * continues through the ad flow.
 */
public final class SavePdfCoroutine extends eh.j_2 implements mh.n {
    public final FinalSplitActivity activity;

    public SavePdfCoroutine(FinalSplitActivity finalSplitActivity, ch.d_2 continuation) {
        super(2, continuation);
        this.activity = finalSplitActivity;
    }

    @Override
    public final ch.d_2 create(Object obj, ch.d_2 continuation) {
        return new SavePdfCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SavePdfCoroutine savePdfCoroutine = (SavePdfCoroutine) create((wh.D_2) obj, (ch.d_2) obj2);
        Yg.A_2 unit = Yg.A_2.a;
        savePdfCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        dh.a_2 coroutineSingletons = dh.a_2.COROUTINE_SUSPENDED;
        nh.a_2.U(obj);
        // The static string is reset before showAdAndProceed runs, so that call and anything it
        // starts see it empty.
        android.support.v4.media.session.a_2.a_5 = "";
        FinalSplitActivity finalSplitActivity = this.activity;
        DialogUtilsKt.dismissDialogIfAttached(finalSplitActivity.progressDialog);
        finalSplitActivity.showAdAndProceed("save_split_pdf");
        return Yg.A_2.a;
    }
}
