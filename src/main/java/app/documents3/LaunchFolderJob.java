/*
 * Reads the folder id that is current in the view model's screen state. If the id is present, this
 * starts a separate OpenDocumentFolder coroutine for that id with the captured context. The job
 * itself returns at once, without waiting for that coroutine to finish.
 */
package app.documents3;

import android.content.Context;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class LaunchFolderJob extends SuspendLambda implements Function2 {

    public final Context context;
    public final DocumentBrowserViewModel viewModel;

    public LaunchFolderJob(app.documents3.DocumentBrowserViewModel documentBrowserViewModel, Context context, Continuation continuation) {
        super(2, continuation);
        this.viewModel = documentBrowserViewModel;
        this.context = context;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new LaunchFolderJob(this.viewModel, this.context, completion);
    }

    /**
     * The result of invokeSuspend is discarded and Unit is always returned.
     */
    @Override
    public final Object invoke(Object scope, Object completion) {
        LaunchFolderJob all = (LaunchFolderJob) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        all.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        DocumentBrowserViewModel viewModel;
        viewModel = this.viewModel;
        // Takes one snapshot of screenState; the cast fails with ClassCastException if the value
        // is not a NavigationState.
        final String folderId = ((NavigationState) viewModel.screenState.getValue()).currentFolderId;
        // With no current folder id the job ends without launching anything.
        if (folderId == null) {
            return Unit.INSTANCE;
        }
        // Mask 3 makes launch$default use its default context and start mode for the two null
        // arguments. The scope comes from k0_2.j(viewModel), and folderId is final so the new
        // coroutine captures a fixed value.
        kotlinx.coroutines.BuildersKt.launch$default(androidx.lifecycle.k0_2.j(viewModel), null, null, new OpenDocumentFolder(viewModel, folderId, this.context, true, null), 3, null);
        return Unit.INSTANCE;
    }
}
