/*
 * Suspend lambda that calls launchPreviewJob on the gallery adapter and logs that a placeholder is
 * shown while cropping is in progress. Both steps happen only if the adapter is still bound to the
 * captured position.
 */
package app.cropping;

import android.util.Log;

public final class PlaceholderTask extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final CroppingGalleryAdapter this$0;
    public final int $position;
    public PlaceholderTask(CroppingGalleryAdapter holder, int i, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.this$0 = holder;
        this.$position = i;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new PlaceholderTask(this.this$0, this.$position, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((PlaceholderTask) create(obj, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        // boundPosition may have changed while the task waited. In that case nothing is started or
        // logged for the old position.
        if (this.this$0.boundPosition == this.$position) {
            this.this$0.launchPreviewJob();
            Log.d("FilterAdapter", "Showing placeholder for position " + this.$position + " (cropping in progress)");
        }
        return kotlin.Unit.INSTANCE;
    }
}
