/*
 * Suspend lambda that prepares the crop polygon for one page. It registers the CroppingAdapter as
 * callback of the holder's polygon outline view, asks the adapter for the model's label, and calls
 * setupPolygon with the captured polygon map, bitmap and label. If the holder has since been
 * rebound to a different position, it does nothing.
 */
package app.cropping;

import android.graphics.Bitmap;

import com.syneza.cam.scanner.free.model.CroppingModel;

import java.util.Map;

public final class PolygonSetupTask extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final CropViewHolder $this_apply;
    public final int $position;
    public final CroppingAdapter this$0;
    public final Map $filterPolygons;
    public final Bitmap $bitmap;
    public final CroppingModel $model;
    public PolygonSetupTask(int i, Bitmap bitmap, kotlin.coroutines.Continuation continuation, CroppingModel croppingModel, Map map, CropViewHolder holder, CroppingAdapter harvest) {
        super(2, continuation);
        this.$this_apply = holder;
        this.$position = i;
        this.this$0 = harvest;
        this.$filterPolygons = map;
        this.$bitmap = bitmap;
        this.$model = croppingModel;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new PolygonSetupTask(this.$position, this.$bitmap, continuation, this.$model, this.$filterPolygons, this.$this_apply, this.this$0);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((PolygonSetupTask) create(obj, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        // Returning early keeps a stale task from attaching a callback or polygons to a holder
        // that now shows a different page.
        if (this.$this_apply.position != this.$position) {
            return kotlin.Unit.INSTANCE;
        }
        // The adapter is set as callback before setupPolygon runs, so it is already in place while
        // the polygon is being set up.
        this.$this_apply.getBinding().getPolygonOutline().setCallback(this.this$0);
        CroppingAdapter harvest = this.this$0;
        CroppingModel model = this.$model;
        String label = harvest.getLabel(model);
        // The map and bitmap are the ones captured when the task was created, not values read from
        // the holder now.
        this.$this_apply.setupPolygon(this.$filterPolygons, this.$bitmap, label);
        return kotlin.Unit.INSTANCE;
    }
}
