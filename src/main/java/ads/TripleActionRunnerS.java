/*
 * Runs a DismissOnceTask, then a GateDialogAction, then a SimpleActionInvoker on each invoke and
 * returns Unit. Kind 0 and the default branch share the same sequence.
 */
package ads;

import app.premium.GateDialogAction;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class TripleActionRunnerS implements Function0 {
    public final int kind;
    public final DismissOnceTask first;
    public final GateDialogAction second;
    public final SimpleActionInvoker third;

    public TripleActionRunnerS(DismissOnceTask dismissOnceTask, GateDialogAction gateDialogAction, SimpleActionInvoker simpleActionInvoker, int i) {
        this.kind = i;
        this.first = dismissOnceTask;
        this.second = gateDialogAction;
        this.third = simpleActionInvoker;
    }

    @Override
    public Object invoke() {

        switch (kind) {
            case 0:

                // A throw from the dismiss step or the dialog action stops the chain, so the gate
                // is then not destroyed.
                first.invoke();
                second.invoke();
                third.invoke();
                break;

            default:
                first.invoke();
                second.invoke();
                third.invoke();
        }
        return Unit.INSTANCE;
    }
}
