/*
 * Suspend lambda that hands UiHelper a ViewerLaunchAction in mode 0 for the viewer activity; that
 * action, when invoked, launches the paywall intent built from the stored control model through
 * the activity's saveFileLauncher. create copies the activity and model onto a new instance for a
 * continuation, and invoke runs that instance's invokeSuspend at once and returns Unit.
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

public final class ViewerStartCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final InternalViewerActivity activity;
    public final RevenueCatControlModel model;

    public ViewerStartCoroutine(InternalViewerActivity internalViewerActivity, RevenueCatControlModel revenueCatControlModel, Continuation continuation) {
        super(2, continuation);
        this.activity = internalViewerActivity;
        this.model = revenueCatControlModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ViewerStartCoroutine(this.activity, this.model, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ViewerStartCoroutine coroutine = (ViewerStartCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        RevenueCatControlModel metadataLoadListener = this.model;
        InternalViewerActivity activity = this.activity;
        // Mode 0 is the only value that takes the launcher branch of ViewerLaunchAction;
        // ViewerResumeCoroutine passes 1 for the startActivity branch instead. The action goes to
        // runIfNotDestroyed with the activity rather than running here.
        UiHelper.runIfNotDestroyed(activity, new ViewerLaunchAction(activity, metadataLoadListener, 0));
        return Unit.INSTANCE;
    }
}
