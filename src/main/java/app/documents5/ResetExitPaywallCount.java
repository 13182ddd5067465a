/*
 * Sets the stored counter under exit_app_paywall_count back to 0, as a coroutine body. Afterwards
 * ShouldShowExitPaywall returns false for any positive display setting until
 * IncrementExitPaywallCount has raised the counter to that setting again.
 */
package app.documents5;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ResetExitPaywallCount extends SuspendLambda implements Function2<Object, Object, Object> {
    public final HomeViewModel viewModel;

    public ResetExitPaywallCount(HomeViewModel homeViewModel, Continuation continuation2) {
        super(2, continuation2);
        this.viewModel = homeViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new ResetExitPaywallCount(this.viewModel, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object continuation2) {
        return ((ResetExitPaywallCount) create((CoroutineScope) obj, (Continuation) continuation2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // Written as an Integer to match the Integer default the readers pass. Unlike the
        // increment, it runs whatever the display setting is.
        this.viewModel.preferences.getUpdatePrefsValue().setValue(new Integer(0), "exit_app_paywall_count");
        return Unit.INSTANCE;
    }
}
