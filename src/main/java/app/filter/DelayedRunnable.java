/*
 * Deferred task for a CroppingFragment, chosen by kind: kind 0 reapplies automatic crop points to
 * the page at position, and every other kind hands position to the fragment's updateCropState. For
 * kind 0 it reads the adapter, the model at position, that page's view holder and its display
 * bitmap, and stops quietly if any of them is missing. It then either applies stored points on the
 * calling thread or launches a background job to restore them.
 */
package app.filter;

import android.graphics.Bitmap;

import com.syneza.cam.scanner.free.model.CroppingModel;

import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;
import app.cropping.CroppingAdapter;
import app.cropping.CropViewHolder;
import app.cropping.RestoreAutoCropJobKt;
import app.pdf3.ScanUtils;

public final class DelayedRunnable implements Runnable {
    public final int kind;
    public final CroppingFragment fragment;
    public final int position;

    /**
     * The argument order differs from the field order: the second argument is the position and the
     * third is the kind.
     */
    public DelayedRunnable(CroppingFragment croppingFragment, int i, int i2) {
        this.kind = i2;
        this.fragment = croppingFragment;
        this.position = i;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                CroppingAdapter croppingAdapter = this.fragment.croppingAdapter;
                if (croppingAdapter != null) {
                    int i = this.position;
                    // getOrNull returns null when position lies outside the models list, for
                    // example position 5 with 5 models, and that ends the task.
                    CroppingModel croppingModel = CollectionsKt.getOrNull(croppingAdapter.getCroppingModels$app(), i);
                    if (croppingModel != null) {
                        CropViewHolder cropViewHolder = croppingAdapter.getHoldersByPosition$app().get(i);
                        if (cropViewHolder != null) {
                            Bitmap bitmap = cropViewHolder.getDisplayBitmap();
                            if (bitmap != null) {
                                // The model state is cached before the points lookup, so it
                                // happens on both the stored-points path and the background path.
                                croppingAdapter.cacheModelState(croppingModel);
                                Map map = (Map) croppingAdapter.getPointsById$app().get(croppingModel.getUniqueId());
                                // Stored points are reused only as a complete set that passes
                                // hasFourPoints; a missing map or an incomplete one sends the work
                                // to restoreAutoCropJob on Dispatchers.Default in the adapter's
                                // lifecycle scope.
                                if (map == null || !ScanUtils.INSTANCE.hasFourPoints(map)) {
                                    BuildersKt.launch(croppingAdapter.getLifecycleScope$app(), Dispatchers.getDefault(), kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> RestoreAutoCropJobKt.restoreAutoCropJob(croppingModel, croppingAdapter, bitmap, cropViewHolder, i, continuation));
                                    return;
                                } else {
                                    croppingAdapter.applyAutoCrop(i, croppingModel, bitmap, cropViewHolder, CroppingAdapter.Companion.copyPoints(map));
                                    return;
                                }
                            }
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            default:
                this.fragment.updateCropState(this.position);
                return;
        }
    }
}
