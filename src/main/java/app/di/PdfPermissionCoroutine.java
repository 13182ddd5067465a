package app.di;

import app.model.ImageItem;
import app.norralix.FileScanViewModel;
import com.syneza.cam.scanner.free.activity.outsidepdfview.OutSidePdfViewerActivity;

/**
 * Handles a Boolean result for an ImageItem. true starts OutSidePdfFileCoroutine, and false marks
 * the item password-protected and saves it.
 */
public final class PdfPermissionCoroutine extends eh.j_2 implements mh.n {
    public boolean visible;
    public final OutSidePdfViewerActivity activity;
    public final ImageItem pathHolder;

    public PdfPermissionCoroutine(OutSidePdfViewerActivity activity, ImageItem pathHolder, ch.d_2 completion) {
        super(2, completion);
        this.activity = activity;
        this.pathHolder = pathHolder;
    }

    @Override
    public final ch.d_2 create(Object value, ch.d_2 completion) {
        PdfPermissionCoroutine coroutine = new PdfPermissionCoroutine(this.activity, this.pathHolder, completion);
        // The Boolean is unboxed here, so a null value fails at creation.
        coroutine.visible = ((Boolean) value).booleanValue();
        return coroutine;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        ((Boolean) value).booleanValue();
        return ((PdfPermissionCoroutine) create((Boolean) value, (ch.d_2) completion)).invokeSuspend(Yg.A_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        boolean visible = this.visible;
        dh.a_2 coroutineSingletons = dh.a_2.COROUTINE_SUSPENDED;
        nh.a_2.U(result);
        ImageItem pathHolder = this.pathHolder;
        OutSidePdfViewerActivity activity = this.activity;
        if (visible) {
            // The path update is launched as its own OutSidePdfFileCoroutine and not awaited here.
            wh.F_2.B(androidx.lifecycle.k0_2.h(activity), wh.P_2.b, null, new OutSidePdfFileCoroutine(activity, pathHolder, null), 2);
        } else {
            // The flag is set to 1 before saveItem, so the saved item carries it.
            pathHolder.passwordProtected = 1;
            ((FileScanViewModel) ((Yg.h_2) activity.bindingLazy).getValue()).saveItem(pathHolder);
        }
        return Yg.A_2.a;
    }
}
