/*
 * Runs one step as a coroutine body. When run, it puts the captured camera activity and model into
 * an ActivityTask of kind 2, hands that task to UiHelper.runIfNotDestroyed together with the
 * activity, and returns Unit without suspending.
 */
package app.camera;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;
import tasks.ActivityTask;
import app.pdf3.UiHelper;

import com.syneza.cam.scanner.free.activity.camera.CameraActivity;
import com.hm.admanagerx.RevenueCatControlModel;

public final class ModelSyncCoroutine extends SuspendLambda implements Function2 {
    public final CameraActivity activity;
    public final RevenueCatControlModel model;

    public ModelSyncCoroutine(CameraActivity cameraActivity, RevenueCatControlModel revenueCatControlModel, Continuation continuation) {
        super(2, continuation);
        this.activity = cameraActivity;
        this.model = revenueCatControlModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each run gets its own instance with the same activity and model but the new
        // continuation.
        return new ModelSyncCoroutine(this.activity, this.model, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The fresh copy's body runs immediately.
        return ((ModelSyncCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure, before any task is built.
        kotlin.ResultKt.throwOnFailure(obj);
        RevenueCatControlModel revenueCatControlModel = this.model;
        CameraActivity cameraActivity = this.activity;
        UiHelper.runIfNotDestroyed(cameraActivity, new ActivityTask(2, cameraActivity, revenueCatControlModel));
        return Unit.INSTANCE;
    }
}
