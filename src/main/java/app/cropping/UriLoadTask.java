/*
 * Suspend lambda that loads a bitmap for scan detection from a URI through BitmapUtils, using the
 * adapter's context. It returns that bitmap as the lambda's result instead of Unit, so the
 * coroutine that runs it receives the loaded image. create copies the adapter and URI.
 */
package app.cropping;

import android.net.Uri;

import app.pdf3.BitmapUtils;

public final class UriLoadTask extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final CroppingAdapter this$0;
    public final Uri $uri;
    public UriLoadTask(CroppingAdapter harvest, Uri uri, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.this$0 = harvest;
        this.$uri = uri;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new UriLoadTask(this.this$0, this.$uri, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((UriLoadTask) create(obj, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        // The numeric and boolean arguments are fixed here, so every load made through this task
        // uses the same settings.
        return BitmapUtils.INSTANCE.loadScanDetectionBitmap(this.this$0.getContext(), this.$uri, 2048, true);
    }
}
