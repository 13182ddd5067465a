package print;

import com.syneza.cam.scanner.free.activity.print.activity.PrintMainActivity;

import kotlin.coroutines.Continuation;

/**
 * The print list's cleanup step (onDestroy), which PrintMainActivity runs on the IO dispatcher: the same reload as
 * {@link PrintMainStartTask} (the PDF rows are left unselected).
 */
public final class PrintMainCleanupTask extends PrintMainStartTask {
    public PrintMainCleanupTask(PrintMainActivity activity, Continuation continuation) {
        super(activity, continuation);
    }
}
