/*
 * Coroutine body that shows the loading dialog of a SplitResultActivity if it has one. invoke
 * creates a copy bound to the caller's continuation and runs it at once, returning Unit.
 * HideDialogCoroutine dismisses the same dialog, so the two are used as a pair around work that
 * needs a loading indicator.
 */
package app.split;

import android.app.Dialog;

import com.syneza.cam.scanner.free.activity.split.activity.SplitResultActivity;

public final class ShowDialogCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final SplitResultActivity activity;

    public ShowDialogCoroutine(SplitResultActivity splitResultActivity, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.activity = splitResultActivity;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        // Only the activity is kept; the scope passed to create is not used.
        return new ShowDialogCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ShowDialogCoroutine showDialogCoroutine = (ShowDialogCoroutine) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        showDialogCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        // The dialog is looked up when the body runs, so one created after this coroutine was
        // built is still found.
        Dialog dialog = this.activity.getLoadingDialog();
        // When getLoadingDialog returns null nothing is shown and no error is raised.
        if (dialog != null) {
            dialog.show();
        }
        return kotlin.Unit.INSTANCE;
    }
}
