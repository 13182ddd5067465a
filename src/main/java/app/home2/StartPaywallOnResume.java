/*
 * Coroutine body that launches the remove-ads screen for HomeFragment. invokeSuspend asks
 * PdfUtils2.createRemoveAdsIntent for an intent built from the stored context and subscription
 * model and starts it via the fragment. Each invoke call goes through create to get a new instance
 * and then executes invokeSuspend immediately, with no suspension point.
 */
package app.home2;

import android.content.Context;

import app.pdf3.PdfUtils2;

import com.hm.admanagerx.RevenueCatControlModel;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlin.Unit;

public final class StartPaywallOnResume extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Set once in the constructor and passed as is to each new instance that create returns.
     */
    public final /* synthetic */ Context $context;
    public final /* synthetic */ RevenueCatControlModel $subscriptionModel;
    public final /* synthetic */ HomeFragment this$0;

    public StartPaywallOnResume(Context context, RevenueCatControlModel revenueCatControlModel, HomeFragment homeFragment, Continuation continuation) {
        super(2, continuation);
        this.$context = context;
        this.$subscriptionModel = revenueCatControlModel;
        this.this$0 = homeFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // create discards its obj argument, so nothing emitted reaches the intent.
        Context context = this.$context;
        RevenueCatControlModel revenueCatControlModel = this.$subscriptionModel;
        HomeFragment homeFragment = this.this$0;
        return new StartPaywallOnResume(context, revenueCatControlModel, homeFragment, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        StartPaywallOnResume startPaywallOnResume = (StartPaywallOnResume) create(obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        startPaywallOnResume.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        Context context = this.$context;
        // If the fragment has no host activity, Fragment.startActivity throws
        // IllegalStateException, which propagates out of invokeSuspend.
        this.this$0.startActivity(PdfUtils2.createRemoveAdsIntent(context, this.$subscriptionModel));
        return Unit.INSTANCE;
    }
}
