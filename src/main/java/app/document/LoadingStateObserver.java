/*
 * Runs on each FolderUiState emission but never reads the value, so the emission only acts as a
 * trigger. When the navigation state's currentFragmentIndex is 1, it refreshes the document
 * fragment's selection mode and then its views. For any other index it does nothing.
 */
package app.document;

import app.documents4.FolderUiState;
import app.documents4.NavigationState;
import app.flow.StateFlowHolder;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class LoadingStateObserver extends SuspendLambda implements Function2 {
    public final DocumentFragment this$0;

    public LoadingStateObserver(DocumentFragment documentFragment, Continuation continuation) {
        super(2, continuation);
        this.this$0 = documentFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The emitted FolderUiState is not stored, unlike the observers that keep their value in
        // L$0, because invokeSuspend reads only the navigation state.
        return new LoadingStateObserver(this.this$0, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LoadingStateObserver) create((FolderUiState) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        DocumentFragment documentFragment = this.this$0;
        // The index is read fresh from the navigation state flow on each run, not captured when
        // the observer is created.
        if (((NavigationState) ((StateFlowHolder) documentFragment.getViewModel().navigation.state).getValue()).currentFragmentIndex == 1) {
            DocumentFragment.updateSelectionMode(documentFragment);
            DocumentFragment.updateViews(documentFragment);
        }
        return Unit.INSTANCE;
    }
}
