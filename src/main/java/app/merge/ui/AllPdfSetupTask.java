/*
 * Coroutine body that shows an OK dialog on the stored AllPdfActivity. invoke builds a fresh copy
 * through create with the same activity and runs invokeSuspend once, synchronously, then returns
 * Unit. The scope argument is cast but never stored.
 */
package app.merge.ui;

import ads.DeferredInitializer;
import app.pdf3.DialogUtilsKt;
import com.syneza.cam.scanner.free.activity.merge.activity.AllPdfActivity;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;

public final class AllPdfSetupTask extends SuspendLambda implements Function2<Object, Object, Object> {

    public final AllPdfActivity activity;

    public AllPdfSetupTask(AllPdfActivity allPdfActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = allPdfActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new AllPdfSetupTask(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The cast to CoroutineScope throws ClassCastException for any other first argument, even
        // though create ignores that argument.
        AllPdfSetupTask allPdfSetupTask = (AllPdfSetupTask) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        allPdfSetupTask.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // throwOnFailure rethrows only when the resumed value is a failed Result; invoke passes
        // Unit, so on that path it returns normally.
        kotlin.ResultKt.throwOnFailure(obj);
        AllPdfActivity allPdfActivity = this.activity;
        // The dialog gets a DeferredInitializer built with 10, and the method returns Unit right
        // after showOkDialog returns, without waiting for the user.
        DialogUtilsKt.showOkDialog(allPdfActivity, new DeferredInitializer(10));
        return Unit.INSTANCE;
    }
}
