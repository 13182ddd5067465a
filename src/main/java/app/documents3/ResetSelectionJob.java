package app.documents3;

import Yg.Unit;

import ch.Continuation;

import dh.CoroutineSingletons;

import eh.SuspendLambda;

import mh.Function2;

import wh.CoroutineScope;

/**
 * Coroutine body that rewrites the view model's screenState.
 */
public final class ResetSelectionJob extends SuspendLambda implements Function2 {

    public final DocumentBrowserViewModel viewModel;

    public ResetSelectionJob(app.documents3.DocumentBrowserViewModel documentBrowserViewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = documentBrowserViewModel;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ResetSelectionJob(this.viewModel, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        ResetSelectionJob all = (ResetSelectionJob) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        all.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        nh.a_2.U(result);
        zh.i0_2 screenState;
        Object value;
        app.documents3.NavigationState state;
        
        // Each pass re-reads screenState, so the copy is always built from the value just read.
        // The pass repeats until g accepts that pair.
        do {
            screenState = this.viewModel.screenState;
            value = screenState.getValue();
            state = (app.documents3.NavigationState) value;
        } while (!screenState.g(value, NavigationState.copy$default(state, null, Zg.w_2.b, false, null, 13)));
        return Unit.INSTANCE;
    }
}
