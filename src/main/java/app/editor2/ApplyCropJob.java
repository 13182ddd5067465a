/*
 * A coroutine body that applies a user-drawn crop to the page currently shown in the editor. It
 * copies the repository's image list and reads the current position from the UI state. When that
 * position is valid, it swaps in a model built from the new URI and the converted points, keeping
 * the old rotation and filter choices. It then hands the list to the update use case and starts
 * auto cropping for the changed model.
 */
package app.editor2;

import android.net.Uri;

import app.imageusecase.ImageProcessingUseCases;
import app.imageusecase.StartAutoCroppingUseCase;

import com.syneza.cam.scanner.free.model.CroppingModel;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import java.util.ArrayList;
import java.util.Collection;

public final class ApplyCropJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final EditorViewModel viewModel;
    public final float[] points;
    public final Uri uri;
    /**
     * The view model, the crop points and the image URI are captured here and copied into each new
     * instance made by create.
     */
    public ApplyCropJob(final EditorViewModel viewModel, final float[] pointsArray, final Uri pagesData,
                 final Continuation index) {
        super(2, index);
        this.viewModel = viewModel; this.points = pointsArray; this.uri = pagesData;
    }

    @Override
    public final Continuation<Unit> create(Object value, final Continuation<?> completion) {
        // Builds a fresh job bound to the given continuation, carrying over the same captured view
        // model, points and URI.
        return new ApplyCropJob(viewModel, points, uri, completion);
    }

    @Override
    public final Object invoke(Object imagesList, Object continuation) {
        // The first argument must be a CoroutineScope or the cast throws; the body then runs at
        // once with Unit as its resume value.
        return ((ApplyCropJob) create((CoroutineScope) imagesList, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(final Object $result) {
        final Object any = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure instead of a value.
        ResultKt.throwOnFailure($result);
        EditorViewModel viewModel=this.viewModel;
        // toMutableList makes a new list, so the repository's own list is not edited in place
        // before the update call.
        final ArrayList croppingModels = kotlin.collections.CollectionsKt.toMutableList((Collection) viewModel.imageProcessingRepository.getImages());
        final int idx = ((FilterUiState) viewModel.uiState.getValue()).currentPosition;
        Unit unit = Unit.INSTANCE;
        // An out-of-range position, for example -1, or 3 with a three-page list, changes nothing
        // and the job still returns Unit.
        if (idx >= 0 && idx < croppingModels.size()) {

            CroppingModel cropping = (CroppingModel) croppingModels.get(idx);
            // Only the URI, the converted point list, rotation code, filter name and selected
            // filter index come from real values. Every other argument is null, false or zero,
            // passed together with the two trailing values.
            cropping =
                        new CroppingModel(uri, null, null, null, null, null, null, null, null, null, null, null, null, null, EditorViewModel.toPointList(viewModel, points), cropping.getRotationCode(), cropping.getFilterName(), cropping.getSelectedFilterIndex(), false, null, null, 0, 0.0f, null, 16531454, null
                );

            croppingModels.set(idx, cropping);
            ImageProcessingUseCases procUseCase = viewModel.imageProcessingUseCases;
            // The edited copy replaces the stored images before cropping starts, so the cropping
            // step works from the updated list.
            procUseCase.updateImages.update(croppingModels);
            StartAutoCroppingUseCase.startCropping(
                        procUseCase.startAutoCropping, X4.a_2.K(cropping), 14
            );
        }
        return unit;
    }
}
