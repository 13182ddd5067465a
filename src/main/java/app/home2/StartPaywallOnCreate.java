/*
 * Coroutine body that opens the remove-ads screen from HomeFragment. It builds an intent with
 * PdfUtils2.createRemoveAdsIntent from the captured context and subscription model and starts it
 * through the fragment. invoke creates a fresh copy through create and runs invokeSuspend right
 * away, and no step suspends.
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

public final class StartPaywallOnCreate extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * These three captured values are fixed at construction and copied into each instance that
     * create builds.
     */
    public final /* synthetic */ Context $context;
    public final /* synthetic */ RevenueCatControlModel $subscriptionModel;
    public final /* synthetic */ HomeFragment this$0;

    public StartPaywallOnCreate(Context context, RevenueCatControlModel revenueCatControlModel, HomeFragment homeFragment, Continuation continuation) {
        super(2, continuation);
        this.$context = context;
        this.$subscriptionModel = revenueCatControlModel;
        this.this$0 = homeFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The emitted value obj is ignored, and only the captured values carry over.
        Context context = this.$context;
        RevenueCatControlModel revenueCatControlModel = this.$subscriptionModel;
        HomeFragment homeFragment = this.this$0;
        return new StartPaywallOnCreate(context, revenueCatControlModel, homeFragment, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        StartPaywallOnCreate startPaywallOnCreate = (StartPaywallOnCreate) create(obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        startPaywallOnCreate.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        Context context = this.$context;
        // Fragment.startActivity throws IllegalStateException when the fragment is not attached to
        // an activity, and nothing in invokeSuspend catches that exception.
        this.this$0.startActivity(PdfUtils2.createRemoveAdsIntent(context, this.$subscriptionModel));
        return Unit.INSTANCE;
    }
}
