/*
 * Coroutine body for FinalSplitActivity that resets the static entrySource, dismisses the
 * activity's progress dialog and then calls showAdAndProceed with the "save_split_pdf" tag. invoke
 * creates a copy bound to the caller's continuation and runs it at once, returning Unit without
 * suspending. The three steps always run in that order.
 */
package app.split;

import app.pdf3.DialogUtilsKt;

import com.syneza.cam.scanner.free.activity.split.activity.FinalSplitActivity;

public final class SavePdfCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final FinalSplitActivity activity;

    public SavePdfCoroutine(FinalSplitActivity finalSplitActivity, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.activity = finalSplitActivity;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new SavePdfCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SavePdfCoroutine savePdfCoroutine = (SavePdfCoroutine) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        savePdfCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        // entrySource is static, so clearing it to an empty string affects every
        // FinalSplitActivity and any later reader, not only this instance.
        FinalSplitActivity.entrySource = "";
        FinalSplitActivity finalSplitActivity = this.activity;
        // The progress dialog is dismissed before showAdAndProceed is called, so it is already
        // gone when the next step starts.
        DialogUtilsKt.dismissDialogIfAttached(finalSplitActivity.getProgressDialog());
        finalSplitActivity.showAdAndProceed("save_split_pdf");
        return kotlin.Unit.INSTANCE;
    }
}
