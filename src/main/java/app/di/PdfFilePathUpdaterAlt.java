package app.di;

import android.app.Dialog;
import app.model.ImageItem;
import com.syneza.cam.scanner.free.activity.outsidepdfview.OutPdfViewerActivity;
import java.io.File;

/**
 * The OutPdfViewerActivity version of PdfFilePathUpdater, with identical steps.
 */
public final class PdfFilePathUpdaterAlt extends eh.j_2 implements mh.n {
    public final OutPdfViewerActivity activity;
    public final ImageItem pathHolder;

    public PdfFilePathUpdaterAlt(OutPdfViewerActivity activity, ImageItem pathHolder, ch.d_2 completion) {
        super(2, completion);
        this.activity = activity;
        this.pathHolder = pathHolder;
    }

    @Override
    public final ch.d_2 create(Object value, ch.d_2 completion) {
        return new PdfFilePathUpdaterAlt(this.activity, this.pathHolder, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((PdfFilePathUpdaterAlt) create((wh.D_2) scope, (ch.d_2) completion)).invokeSuspend(Yg.A_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        OutPdfViewerActivity activity = this.activity;
        dh.a_2 coroutineSingletons = dh.a_2.COROUTINE_SUSPENDED;
        nh.a_2.U(result);
        // A null loading dialog is left alone.
        Dialog dialog = activity.loadingDialog;
        if (dialog != null) {
            nh.a_2.J(dialog);
        }
        File file = activity.pdfFile;
        // A missing pdfFile gives an empty path.
        String path = file != null ? file != null ? file.toString() : null : "";
        ImageItem pathHolder = this.pathHolder;
        pathHolder.protectedPath = path;
        // Reads the path back from the item just written, so the split screen opens with the
        // stored value.
        activity.openSplitScreen(String.valueOf(pathHolder.protectedPath));
        return Yg.A_2.a;
    }
}
