package app.sytafen.result;

import app.document.LambdaAction;
import app.pdf3.UiHelper;
import app.model.ImageItem;

import com.syneza.cam.scanner.free.activity.sytaFen.activity.PdfLockedResultedActivity;

import ch.d_2;
import eh.j_2;
import mh.n;
import app.util8.a_2;
import wh.D_2;
import Yg.A_2;

/**
 * Hands the current file item to a LambdaAction run through UiHelper.runIfNotDestroyed.
 */
public final class PostResultDialogCoroutine extends j_2 implements n {
    public final PdfLockedResultedActivity activity;

    public PostResultDialogCoroutine(PdfLockedResultedActivity pdfLockedResultedActivity, d_2 continuation) {
        super(2, continuation);
        this.activity = pdfLockedResultedActivity;
    }

    @Override
    public final d_2 create(Object obj, d_2 continuation) {
        return new PostResultDialogCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((PostResultDialogCoroutine) create((D_2) obj, (d_2) obj2)).invokeSuspend(A_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        a_2.U(obj);
        PdfLockedResultedActivity pdfLockedResultedActivity = this.activity;
        // Read once so the null check and the action see the same item even if fileItem is
        // replaced later. With no item, nothing is scheduled.
        ImageItem item = pdfLockedResultedActivity.fileItem;
        if (item != null) {
            UiHelper.runIfNotDestroyed(pdfLockedResultedActivity, new LambdaAction(13, pdfLockedResultedActivity, item));
        }
        return A_2.a;
    }
}
