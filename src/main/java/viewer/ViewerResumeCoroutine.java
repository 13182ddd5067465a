/*
 * Suspend lambda that hands UiHelper a ViewerLaunchAction in mode 1 for the viewer activity; that
 * action, when invoked, starts the remove-ads screen built from the stored control model. create
 * copies the activity and model onto a new instance for a continuation, and invoke runs that
 * instance's invokeSuspend straight away and returns Unit.
 */
package viewer;

import app.pdf3.UiHelper;

import com.syneza.cam.scanner.free.activity.internalviewer.InternalViewerActivity;
import com.hm.admanagerx.RevenueCatControlModel;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ViewerResumeCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final InternalViewerActivity activity;
    public final RevenueCatControlModel model;

    public ViewerResumeCoroutine(InternalViewerActivity internalViewerActivity, RevenueCatControlModel revenueCatControlModel, Continuation continuation) {
        super(2, continuation);
        this.activity = internalViewerActivity;
        this.model = revenueCatControlModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ViewerResumeCoroutine(this.activity, this.model, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ViewerResumeCoroutine coroutine = (ViewerResumeCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        InternalViewerActivity activity = this.activity;
        RevenueCatControlModel metadataLoadListener = this.model;
        // The action is passed to runIfNotDestroyed together with the activity instead of being
        // invoked here; mode 1 selects the startActivity branch of ViewerLaunchAction, whereas
        // ViewerStartCoroutine passes 0.
        UiHelper.runIfNotDestroyed(activity, new ViewerLaunchAction(activity, metadataLoadListener, 1));
        return Unit.INSTANCE;
    }
}
