/*
 * Suspend lambda run for a page whose crop result is ready. If the holder still shows that page,
 * it shows a message from a string resource, signals rotationQueue when the page is the adapter's
 * current one, and calls onCropReady with the position. create copies the holder, position and
 * adapter.
 */
package app.cropping;

import android.content.Context;

import app.pdf3.DialogUtils;

public final class ResultNotifyTask extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final CropViewHolder this$0;
    public final int $position;
    public final CroppingAdapter this$1;
    public ResultNotifyTask(CropViewHolder holder, int i, CroppingAdapter harvest, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.this$0 = holder;
        this.$position = i;
        this.this$1 = harvest;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new ResultNotifyTask(this.this$0, this.$position, this.this$1, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((ResultNotifyTask) create(obj, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        if (this.this$0.position == this.$position) {
            Context context = this.this$1.getContext();
            // The resource id, the "getString(...)" text and the false flag are fixed and passed
            // to DialogUtils.showMessage as they are.
            DialogUtils.showMessage(context, 2131951940, "getString(...)", context, false);
            if (this.$position == this.this$1.currentPosition) {
                // Only the page the adapter treats as current sends Unit into rotationQueue. Other
                // positions still reach onCropReady below.
                this.this$1.rotationQueue.offer(kotlin.Unit.INSTANCE);
            }
            if (this.this$1.onCropReady != null) {
                this.this$1.onCropReady.invoke(new Integer(this.$position));
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
