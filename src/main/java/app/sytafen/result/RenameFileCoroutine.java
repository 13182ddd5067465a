package app.sytafen.result;

import app.model.ImageItem;

import com.syneza.cam.scanner.free.activity.sytaFen.activity.PdfLockedResultedActivity;

import ch.d_2;
import eh.j_2;
import mh.n;
import app.util8.a_2;
import wh.D_2;
import Yg.A_2;

/**
 * Renames the activity's current file item, passing an empty string as the second argument.
 */
public final class RenameFileCoroutine extends j_2 implements n {
    public final PdfLockedResultedActivity activity;

    public RenameFileCoroutine(PdfLockedResultedActivity pdfLockedResultedActivity, d_2 continuation) {
        super(2, continuation);
        this.activity = pdfLockedResultedActivity;
    }

    @Override
    public final d_2 create(Object obj, d_2 continuation) {
        return new RenameFileCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((RenameFileCoroutine) create((D_2) obj, (d_2) obj2)).invokeSuspend(A_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        a_2.U(obj);
        PdfLockedResultedActivity pdfLockedResultedActivity = this.activity;
        // Read into a local so the check and renameFile use the same reference. A null item skips
        // renaming entirely.
        ImageItem item = pdfLockedResultedActivity.fileItem;
        if (item != null) {
            pdfLockedResultedActivity.renameFile(item, "");
        }
        return A_2.a;
    }
}
