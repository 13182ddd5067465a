/*
 * Coroutine body that writes one bitmap into a ThumbnailAdapter slot, but only while the bottom
 * sheet still has a binding. create copies the four captured values into a fresh instance tied to
 * a new continuation, and invoke builds that instance and runs it at once with Unit.
 */
package app.editor;

import kotlin.Unit;

import android.graphics.Bitmap;

import app.cropping.ThumbnailAdapter;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;


public final class PreviewBitmapTask extends SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * Sheet whose binding is checked before the adapter is touched.
     */
    public final PdfThumbnailBottomSheet this$0;
    public final ThumbnailAdapter adapter;
    /**
     * Adapter slot handed to replaceBitmap together with the bitmap.
     */
    public final int position;
    public final Bitmap bitmap;

    public PreviewBitmapTask(PdfThumbnailBottomSheet pdfThumbnailBottomSheet, ThumbnailAdapter thumbnailAdapter, int i, Bitmap bitmap, Continuation continuation) {
        // Arity 2 matches the (scope, continuation) pair this lambda is invoked with.
        super(2, continuation);
        this.this$0 = pdfThumbnailBottomSheet;
        this.adapter = thumbnailAdapter;
        this.position = i;
        this.bitmap = bitmap;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The first argument is ignored; the copy carries the same sheet, adapter, position and
        // bitmap.
        return new PreviewBitmapTask(this.this$0, this.adapter, this.position, this.bitmap, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((PreviewBitmapTask) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons serializer = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine is resumed with a failure result, so the adapter is never
        // updated after an error.
        kotlin.ResultKt.throwOnFailure( obj);
        // Only touch the adapter while the sheet's views are still bound
        if (this.this$0.getBinding() != null) {
            this.adapter.replaceBitmap(this.bitmap, this.position);
        }

        // Returns Unit whether or not the bitmap was applied, so the caller cannot tell a skipped
        // update from a done one.
        return Unit.INSTANCE;
    }
}
