/*
 * Coroutine body that, for a non-null file, hands it to PdfUtils.insertPdfFile with the activity,
 * a context and the HomeViewModel, then returns Unit without suspending.
 */
package app.pdf3;

import android.app.Activity;
import android.content.Context;

import app.documents5.HomeViewModel;
import java.io.File;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class SaveFileSuspend extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Activity activity;
    /**
     * Passed to insertPdfFile as its last argument; it is a HomeViewModel despite the field name.
     */
    public final HomeViewModel callback;
    public final Context context;
    public final File file;

    public SaveFileSuspend(File file, Activity activity, Context context, HomeViewModel homeViewModel, Continuation continuation) {
        super(2, continuation);
        this.file = file;
        this.activity = activity;
        this.context = context;
        this.callback = homeViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Rebuilds the lambda with the same four values for each new continuation, and the scope
        // object is discarded.
        return new SaveFileSuspend(file, activity, context, callback, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((SaveFileSuspend) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed incoming result is rethrown before the file is touched, and a null file still
        // completes with Unit.
        kotlin.ResultKt.throwOnFailure(result);
        File file = this.file;
        if (file != null) {
            PdfUtils.insertPdfFile(activity, context, file, callback);
        }
        return Unit.INSTANCE;
    }
}
