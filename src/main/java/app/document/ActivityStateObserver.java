/*
 * Reacts to each NavigationState emitted to it, doing work only when currentFragmentIndex is 1. It
 * then reads the latest DocumentPdfsState from the view model. If nothing is loading, the PDF list
 * is empty, the fragment has an activity and PermissionUtils.hasPermission approves it, it
 * dispatches EMPTY_LIST_ACTION. Whether or not that dispatch happens, it then refreshes the
 * fragment's views, visibility and selection mode, in that order.
 */
package app.document;

import androidx.fragment.app.FragmentActivity;

import app.documents4.DocumentPdfsState;
import app.documents4.NavigationState;
import app.documents4.ToolbarAction;
import app.flow.StateFlowHolder;
import permissions.PermissionUtils;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ActivityStateObserver extends SuspendLambda implements Function2 {
    public Object L$0;
    public final DocumentFragment this$0;

    public ActivityStateObserver(DocumentFragment documentFragment, Continuation continuation) {
        super(2, continuation);
        this.this$0 = documentFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        ActivityStateObserver activityStateObserver = new ActivityStateObserver(this.this$0, continuation);
        // The emitted NavigationState is kept in L$0 so invokeSuspend can read it. invoke builds a
        // fresh instance for each emission, so no value carries over from one emission to the
        // next.
        activityStateObserver.L$0 = obj;
        return activityStateObserver;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ActivityStateObserver) create((NavigationState) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        NavigationState navigationState = (NavigationState) this.L$0;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resumed result carries a failure. The body has no suspension points, so
        // it runs straight through in one pass.
        ResultKt.throwOnFailure(obj);
        // Only react while the documents page is the current one
        if (navigationState.currentFragmentIndex == 1) {
            DocumentFragment documentFragment = this.this$0;
            DocumentPdfsState documentPdfsState = (DocumentPdfsState) ((StateFlowHolder) documentFragment.getViewModel().documents.state).getValue();
            // Both conditions must hold. An empty list seen while a load is still running does not
            // send the action; only a finished load with zero PDFs does.
            if (!documentPdfsState.isDocumentLoading && documentPdfsState.documentPdfs.isEmpty()) {
                FragmentActivity activity = documentFragment.getActivity();
                // getActivity() returns null once the fragment is detached. The check keeps
                // hasPermission from being called without an activity, and in that case the
                // dispatch is skipped.
                if (activity != null && PermissionUtils.hasPermission(activity)) {
                    documentFragment.getViewModel().dispatch(ToolbarAction.EMPTY_LIST_ACTION);
                }
            }
            DocumentFragment.updateViews(documentFragment);
            documentFragment.updateVisibility();
            DocumentFragment.updateSelectionMode(documentFragment);
        }
        return Unit.INSTANCE;
    }
}
