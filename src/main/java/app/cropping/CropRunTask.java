/*
 * Suspend lambda that calls CroppingAdapter.applyAutoCrop for one page with the captured position,
 * model, bitmap, view holder and polygon map. It makes no position check of its own, so whatever
 * applyAutoCrop does with a rebound holder decides the outcome. create copies all six captured
 * values into a fresh instance, and invoke runs it with Unit.
 */
package app.cropping;

import android.graphics.Bitmap;

import com.syneza.cam.scanner.free.model.CroppingModel;

import java.util.Map;

public final class CropRunTask extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final CroppingAdapter this$0;
    public final int $position;
    public final CroppingModel $model;
    public final Bitmap $bitmap;
    public final CropViewHolder $this_apply;
    /**
     * Only the map reference is stored, so changes the caller makes to the map before the task
     * runs are seen by applyAutoCrop.
     */
    public final Map $filterPolygons;
    public CropRunTask(int i, Bitmap bitmap, kotlin.coroutines.Continuation continuation, CroppingModel croppingModel, Map map, CropViewHolder holder, CroppingAdapter harvest) {
        super(2, continuation);
        this.this$0 = harvest;
        this.$position = i;
        this.$model = croppingModel;
        this.$bitmap = bitmap;
        this.$this_apply = holder;
        this.$filterPolygons = map;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new CropRunTask(this.$position, this.$bitmap, continuation, this.$model, this.$filterPolygons, this.$this_apply, this.this$0);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((CropRunTask) create(obj, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        this.this$0.applyAutoCrop(this.$position, this.$model, this.$bitmap, this.$this_apply, this.$filterPolygons);
        return kotlin.Unit.INSTANCE;
    }
}
