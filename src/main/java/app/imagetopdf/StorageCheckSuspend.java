package app.imagetopdf;

import app.pdf3.PdfHelper;
import app.docs.util.DocUtilsKt;

import com.syneza.cam.scanner.free.activity.imageToPdf.activity.SelectedImagesActivity;

import java.util.ArrayList;

/**
 * Checks whether internal storage, as measured by getAvailableInternalStorageSize, can hold
 * requiredSize.
 */
public final class StorageCheckSuspend extends eh.j_2 implements mh.n {
    public final long requiredSize;
    public final SelectedImagesActivity activity;

    public StorageCheckSuspend(long j, SelectedImagesActivity selectedImagesActivity, ch.d_2 completion) {
        super(2, completion);
        this.requiredSize = j;
        this.activity = selectedImagesActivity;
    }

    @Override
    public final ch.d_2 create(Object value, ch.d_2 completion) {
        return new StorageCheckSuspend(this.requiredSize, this.activity, completion);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((StorageCheckSuspend) create(coroutineScope, (ch.d_2) continuation)).invokeSuspend(Yg.A_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        dh.a_2 coroutineSingletons = dh.a_2.COROUTINE_SUSPENDED;
        nh.a_2.U(result);
        int i = SelectedImagesActivity.DEFAULT_VALUE;
        SelectedImagesActivity selectedImagesActivity = this.activity;
        long availableSize = DocUtilsKt.getAvailableInternalStorageSize(selectedImagesActivity);
        ArrayList items = PdfHelper.items;
        // Free space is read when this runs, not when the instance is created. The result of
        // hasEnoughSpace is returned unchanged.
        return PdfHelper.hasEnoughSpace(availableSize, this.requiredSize);
    }
}
