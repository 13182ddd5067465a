package app.di;

import com.syneza.cam.scanner.free.activity.outsidepdfview.OutSidePdfViewerActivity;
import D5.AppUtils;

/**
 * Starts loading the outside PDF. The result goes to a fresh PdfPasswordLoader.
 */
public final class PdfLoadStarter extends eh.j_2 implements mh.n {
    public final OutSidePdfViewerActivity activity;

    public PdfLoadStarter(OutSidePdfViewerActivity activity, ch.d_2 completion) {
        super(2, completion);
        this.activity = activity;
    }

    @Override
    public final ch.d_2 create(Object value, ch.d_2 completion) {
        return new PdfLoadStarter(this.activity, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((PdfLoadStarter) create((wh.D_2) scope, (ch.d_2) completion)).invokeSuspend(Yg.A_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        dh.a_2 coroutineSingletons = dh.a_2.COROUTINE_SUSPENDED;
        nh.a_2.U(result);
        OutSidePdfViewerActivity activity = this.activity;
        // String.valueOf never yields null. A null filePath is passed as the text "null" rather
        // than skipped.
        String name = String.valueOf(activity.filePath);
        // The loader gets a null completion of its own.
        AppUtils.loadFileAsync(activity, name, new PdfPasswordLoader(activity, null));
        return Yg.A_2.a;
    }
}
