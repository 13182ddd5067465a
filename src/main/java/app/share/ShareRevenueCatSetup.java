/*
 * Coroutine body that builds an ActionDispatcher from the code 17, the share activity and the
 * captured control model, and hands it to UiHelper.runIfNotDestroyed together with the activity.
 * It never suspends; create copies the activity and model into a fresh instance for each start,
 * and invoke runs it with Unit.
 */
package app.share;

import app.reader.ActionDispatcher;
import app.pdf3.UiHelper;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;

import com.syneza.cam.scanner.free.activity.share.ShareActivity;
import com.hm.admanagerx.RevenueCatControlModel;

public final class ShareRevenueCatSetup extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ShareActivity activity;
    public final RevenueCatControlModel model;

    public ShareRevenueCatSetup(ShareActivity shareActivity, RevenueCatControlModel revenueCatControlModel, Continuation continuation) {

        super(2, continuation);
        this.activity = shareActivity;
        this.model = revenueCatControlModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {

        return new ShareRevenueCatSetup(activity, model, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ShareRevenueCatSetup) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {

        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        // The dispatcher is passed as a one-argument function, so UiHelper decides whether and
        // when it is invoked.
        UiHelper.runIfNotDestroyed(activity, (kotlin.jvm.functions.Function1) new ActionDispatcher(17, activity, model));
        return Unit.INSTANCE;
    }
}
