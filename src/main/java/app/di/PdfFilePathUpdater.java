package app.di;

import android.app.Dialog;
import app.model.ImageItem;
import com.syneza.cam.scanner.free.activity.outsidepdfview.OutSidePdfViewerActivity;
import java.io.File;

/**
 * Records the current pdfFile path on the shared ImageItem, then opens split screen with it.
 */
public final class PdfFilePathUpdater extends eh.j_2 implements mh.n {
    public final OutSidePdfViewerActivity activity;
    public final ImageItem pathHolder;

    public PdfFilePathUpdater(OutSidePdfViewerActivity activity, ImageItem pathHolder, ch.d_2 completion) {
        super(2, completion);
        this.activity = activity;
        this.pathHolder = pathHolder;
    }

    @Override
    public final ch.d_2 create(Object value, ch.d_2 completion) {
        return new PdfFilePathUpdater(this.activity, this.pathHolder, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((PdfFilePathUpdater) create((wh.D_2) scope, (ch.d_2) completion)).invokeSuspend(Yg.A_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        OutSidePdfViewerActivity activity = this.activity;
        dh.a_2 coroutineSingletons = dh.a_2.COROUTINE_SUSPENDED;
        nh.a_2.U(result);
        // Only a non-null loading dialog is passed to nh.a_2.J.
        Dialog dialog = activity.loadingDialog;
        if (dialog != null) {
            nh.a_2.J(dialog);
        }
        File file = activity.pdfFile;
        // With no pdfFile the path becomes the empty string, otherwise the file's toString().
        String path = file != null ? file != null ? file.toString() : null : "";
        ImageItem pathHolder = this.pathHolder;
        // The path is stored on the ImageItem before use, so other holders of the same item see
        // it.
        pathHolder.protectedPath = path;
        activity.openSplitScreen(String.valueOf(pathHolder.protectedPath));
        return Yg.A_2.a;
    }
}
