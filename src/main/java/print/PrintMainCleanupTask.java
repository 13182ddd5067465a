package print;

import com.syneza.cam.scanner.free.activity.print.activity.PrintMainActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * The print list's cleanup step (onDestroy), which PrintMainActivity runs on the IO dispatcher: the PDF rows are
 * left unselected, through the view model's reload (written from its one caller; the list screen
 * selects nothing itself).
 */
public final class PrintMainCleanupTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PrintMainActivity activity;

    public PrintMainCleanupTask(PrintMainActivity activity, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new PrintMainCleanupTask(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((PrintMainCleanupTask) create((CoroutineScope) obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        this.activity.getViewModel().getValue().reload();
        return Unit.INSTANCE;
    }
}
