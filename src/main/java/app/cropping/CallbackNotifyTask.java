/*
 * Suspend lambda that reports a model change to the adapter's onModelUpdated listener, but only
 * while the view holder still shows the position the task was started for. create rebuilds the
 * task with the same holder, position, model and adapter, and invoke runs the copy once with Unit.
 */
package app.cropping;

import com.syneza.cam.scanner.free.model.CroppingModel;

public final class CallbackNotifyTask extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final CropViewHolder $this_apply;
    public final int $position;
    public final CroppingAdapter this$0;
    public final CroppingModel $model;
    public CallbackNotifyTask(int i, kotlin.coroutines.Continuation continuation, CroppingModel croppingModel, CropViewHolder holder, CroppingAdapter harvest) {
        super(2, continuation);
        this.$this_apply = holder;
        this.$position = i;
        this.this$0 = harvest;
        this.$model = croppingModel;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new CallbackNotifyTask(this.$position, continuation, this.$model, this.$this_apply, this.this$0);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((CallbackNotifyTask) create(obj, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        // The holder can be rebound to another page while the task waits to run, so comparing
        // positions drops stale updates. When no listener is set, nothing is reported.
        if (this.$this_apply.position == this.$position && this.this$0.onModelUpdated != null) {
            // At this point the holder's position equals the captured one, so the listener gets
            // the page the model belongs to.
            this.this$0.onModelUpdated.invoke(new Integer(this.$this_apply.position), this.$model);
        }
        return kotlin.Unit.INSTANCE;
    }
}
