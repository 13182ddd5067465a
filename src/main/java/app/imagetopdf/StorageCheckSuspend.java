/*
 * Coroutine body whose result is a space check rather than Unit. It reads the free internal memory
 * through PdfUtils2 and returns PdfHelper.hasEnoughSpace for that amount against requiredSize.
 * create copies both captured values into a fresh instance, and invoke runs it.
 */
package app.imagetopdf;

import app.pdf3.PdfHelper;
import app.pdf3.PdfUtils2;

import com.syneza.cam.scanner.free.activity.imageToPdf.activity.SelectedImagesActivity;

/**
 * Checks whether internal storage, as measured by getAvailableInternalMemory, can hold
 * requiredSize.
 */
public final class StorageCheckSuspend extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    /**
     * Passed unchanged as the second argument of hasEnoughSpace, so its unit must match what
     * getAvailableInternalMemory reports.
     */
    public final long requiredSize;
    public final SelectedImagesActivity activity;

    public StorageCheckSuspend(long j, SelectedImagesActivity selectedImagesActivity, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.requiredSize = j;
        this.activity = selectedImagesActivity;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        return new StorageCheckSuspend(this.requiredSize, this.activity, completion);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((StorageCheckSuspend) create(coroutineScope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        int i = SelectedImagesActivity.DEFAULT_VALUE;
        SelectedImagesActivity selectedImagesActivity = this.activity;
        // Free space is read each time the body runs, not when the instance is created.
        long availableSize = PdfUtils2.getAvailableInternalMemory();
        return PdfHelper.INSTANCE.hasEnoughSpace(availableSize, this.requiredSize);
    }
}
