package print;

import com.syneza.cam.scanner.free.activity.print.activity.PrintMainActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * The print list's start step (onCreate), which PrintMainActivity runs on the IO dispatcher: the PDF rows are
 * left unselected, through the view model's reload (written from its one caller; the list screen
 * selects nothing itself).
 */
public class PrintMainStartTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PrintMainActivity activity;

    public PrintMainStartTask(PrintMainActivity activity, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new PrintMainStartTask(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((PrintMainStartTask) create((CoroutineScope) obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        this.activity.getViewModel().getValue().reload();
        return Unit.INSTANCE;
    }
}
