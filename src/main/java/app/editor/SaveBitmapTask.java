/*
 * Coroutine body that puts a bitmap into a given ThumbnailAdapter position, but only if the owning
 * bottom sheet still has a binding. create makes a fresh copy holding the same sheet, adapter,
 * position and bitmap for a new continuation, and invoke creates that copy and runs its body with
 * Unit.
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


public final class SaveBitmapTask extends SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * Sheet whose binding gates the update.
     */
    public final PdfThumbnailBottomSheet this$0;
    public final ThumbnailAdapter adapter;
    /**
     * Slot index passed to replaceBitmap along with the bitmap.
     */
    public final int position;
    public final Bitmap bitmap;

    public SaveBitmapTask(PdfThumbnailBottomSheet pdfThumbnailBottomSheet, ThumbnailAdapter thumbnailAdapter, int i, Bitmap bitmap, Continuation continuation) {
        // Arity 2 matches the (scope, continuation) pair passed to invoke.
        super(2, continuation);
        this.this$0 = pdfThumbnailBottomSheet;
        this.adapter = thumbnailAdapter;
        this.position = i;
        this.bitmap = bitmap;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The scope argument is not stored; only the captured fields move to the new instance.
        return new SaveBitmapTask(this.this$0, this.adapter, this.position, this.bitmap, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SaveBitmapTask) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons serializer = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Throws the stored exception when resumed with a failure, which stops before the binding
        // check.
        kotlin.ResultKt.throwOnFailure( obj);
        // Only touch the adapter while the sheet's views are still bound
        if (this.this$0.getBinding() != null) {
            this.adapter.replaceBitmap(this.bitmap, this.position);
        }

        // The same Unit comes back whether the bitmap was applied or skipped.
        return Unit.INSTANCE;
    }
}
