/*
 * Coroutine body that starts two child coroutines in its receiver scope, one running
 * StateCollectJob and one running EventCollectJob, both for the same activity. It returns Unit at
 * once and does not wait for either. invoke always goes through create, which stores the receiver
 * scope that invokeSuspend needs.
 */
package app.iap3;

import com.syneza.cam.scanner.free.activity.iap.main.two.IapMain2Activity;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.BuildersKt;

import kotlin.Unit;

public final class LaunchJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public final IapMain2Activity activity;
    /**
     * The receiver CoroutineScope is set only in create, and it stays null on an instance built
     * directly with the constructor.
     */
    public Object scope;

    public LaunchJob(IapMain2Activity activity, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        LaunchJob launchJob = new LaunchJob(activity, continuation);
        launchJob.scope = obj;
        return launchJob;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LaunchJob) create((CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend( Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        IapMain2Activity activity = this.activity;
        // With an empty context and default start, each child takes the scope's context and is
        // scheduled right away; the two run independently and are cancelled with the scope.
        BuildersKt.launch(coroutineScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new StateCollectJob(activity, null));
        BuildersKt.launch(coroutineScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new EventCollectJob(activity, null));
        return Unit.INSTANCE;
    }
}
