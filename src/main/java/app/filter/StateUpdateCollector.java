/*
 * Suspend action that mirrors a CroppingUiState into two places: it copies the current position
 * onto the CroppingFragment's adapter, when one exists, and publishes the same position to the
 * view model's selected-position flow. create stores the state argument, and invoke builds a fresh
 * instance for each value and runs invokeSuspend, which returns Unit without suspending.
 */
package app.filter;

import app.editor2.CroppingUiState;
import app.cropping.CroppingAdapter;
import kotlinx.coroutines.flow.MutableStateFlow;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class StateUpdateCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object state;
    public final CroppingFragment fragment;

    public StateUpdateCollector(CroppingFragment croppingFragment, Continuation continuation2) {
        super(2, continuation2);
        this.fragment = croppingFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        StateUpdateCollector stateUpdateCollector = new StateUpdateCollector(this.fragment, continuation2);
        stateUpdateCollector.state = obj;
        return stateUpdateCollector;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        StateUpdateCollector stateUpdateCollector = (StateUpdateCollector) create((CroppingUiState) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        stateUpdateCollector.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CroppingUiState croppingUiState = (CroppingUiState) this.state;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        CroppingFragment croppingFragment = this.fragment;
        CroppingAdapter croppingAdapter = croppingFragment.croppingAdapter;
        if (croppingAdapter != null) {
            // With no adapter yet, the adapter write is skipped but the view model is still
            // updated, so the two can differ until the next state arrives.
            croppingAdapter.currentPosition = croppingUiState.getCurrentPosition();
        }
        EditorViewModel viewModel = croppingFragment.getViewModel();
        Integer num = croppingUiState.getCurrentPosition();
        MutableStateFlow stateFlowHolder = viewModel.getSelectedPositionState();
        stateFlowHolder.getClass();
        // MutableStateFlow.setValue does not emit when the new value equals the current one, so
        // repeating the same position does not notify collectors again.
        stateFlowHolder.setValue(num);
        return Unit.INSTANCE;
    }
}
