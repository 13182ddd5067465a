/*
 * Coroutine body run for each NavigationState emission for HomeFragment. On page index 0 it
 * requests a document load when the list is known to be empty, then refreshes the list, updates
 * the empty views and syncs the adapter, in that order. invoke makes a fresh instance through
 * create and runs invokeSuspend immediately without suspending.
 */
package app.home2;

import app.documents4.DocumentListState;
import app.documents4.NavigationState;
import app.documents4.ToolbarAction;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlin.Unit;


public final class HomeStateCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Receives the emitted value in create, and invokeSuspend casts it to NavigationState.
     */
    public /* synthetic */ Object state;
    public final /* synthetic */ HomeFragment this$0;

    public HomeStateCollector(HomeFragment homeFragment, Continuation continuation) {
        super(2, continuation);
        this.this$0 = homeFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        HomeStateCollector homeStateCollector = new HomeStateCollector(this.this$0, continuation);
        homeStateCollector.state = obj;
        return homeStateCollector;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        HomeStateCollector homeStateCollector = (HomeStateCollector) create(obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        homeStateCollector.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        boolean isEmpty;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        if (((NavigationState) this.state).currentFragmentIndex == 0) {
            HomeFragment homeFragment = this.this$0;
            DocumentListState documentListState = homeFragment.getViewModel().getDocumentsFlow().getValue();
            // While loading, isEmpty is forced to false so an already running fetch is not
            // requested again; for example, loading with zero documents gives false, while idle
            // with zero documents gives true.
            if (!documentListState.isLoading()) {
                isEmpty = documentListState.getDocuments().isEmpty();
            } else {
                isEmpty = false;
            }
            if (isEmpty) {
                homeFragment.getViewModel().onAction(ToolbarAction.LoadDocuments);
            }
            // These three steps run on every index-0 emission, even right after LoadDocuments was
            // sent.
            homeFragment.refreshList();
            homeFragment.updateEmptyViews();
            HomeFragment.syncAdapterState(homeFragment);
        }
        return Unit.INSTANCE;
    }
}
