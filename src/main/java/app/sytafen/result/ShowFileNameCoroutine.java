package app.sytafen.result;

import files.AppUtils;
import app.model.ImageItem;

import com.syneza.cam.scanner.free.activity.sytaFen.activity.PdfLockedResultedActivity;

import ch.d_2;
import eh.j_2;
import mh.n;
import app.util8.a_2;
import wh.D_2;
import Yg.A_2;

public final class ShowFileNameCoroutine extends j_2 implements n {
    public final PdfLockedResultedActivity activity;

    public ShowFileNameCoroutine(PdfLockedResultedActivity pdfLockedResultedActivity, d_2 continuation) {
        super(2, continuation);
        this.activity = pdfLockedResultedActivity;
    }

    @Override
    public final d_2 create(Object obj, d_2 continuation) {
        return new ShowFileNameCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ShowFileNameCoroutine) create((D_2) obj, (d_2) obj2)).invokeSuspend(A_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        a_2.U(obj);
        PdfLockedResultedActivity pdfLockedResultedActivity = this.activity;
        ImageItem item = pdfLockedResultedActivity.fileItem;
        // String.valueOf turns a missing item or a null path into the text "null", so
        // loadFileAsync always gets a non-null string. The result goes to a new
        // DispatchStateCoroutine for this activity.
        AppUtils.loadFileAsync(pdfLockedResultedActivity, String.valueOf(item != null ? item.path : null), new DispatchStateCoroutine(pdfLockedResultedActivity, null));
        return A_2.a;
    }
}
