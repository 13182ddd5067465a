/*
 * Finishes MergePdfIntentActivity. invoke creates a copy bound to the same activity and runs it
 * without suspending.
 */
package app.pdfintent;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;

import com.syneza.cam.scanner.free.activity.implicitIntents.MergePdfIntentActivity;

/**
 * Finishes the merge PDF intent activity.
 */
public final class FinishMergePdfIntentActivity extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MergePdfIntentActivity activity;

    public FinishMergePdfIntentActivity(MergePdfIntentActivity mergePdfIntentActivity, Continuation continuation2) {
        super(2, continuation2);
        this.activity = mergePdfIntentActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new FinishMergePdfIntentActivity(this.activity, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument must be a CoroutineScope or the cast throws. create discards it and
        // keeps only the activity.
        return ((FinishMergePdfIntentActivity) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown here, and the activity is then not finished.
        kotlin.ResultKt.throwOnFailure(obj);
        int i = MergePdfIntentActivity.zeroValue;
        // finish only asks the framework to close the activity; the coroutine returns Unit
        // straight away.
        this.activity.finish();
        return Unit.INSTANCE;
    }
}
