/*
 * Chains three callbacks on each invoke: the DismissOnceTask first, the PremiumDialogAction
 * second, and the SimpleActionInvoker last. It then returns Unit. Kinds 0, 1 and any other value
 * run the identical sequence.
 */
package ads;

import app.premium.PremiumDialogAction;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class TripleActionChainQ implements Function0 {
    public final int kind;
    public final DismissOnceTask first;
    public final PremiumDialogAction second;
    public final SimpleActionInvoker third;

    public TripleActionChainQ(DismissOnceTask dismissOnceTask, PremiumDialogAction premiumDialogAction, SimpleActionInvoker simpleActionInvoker,int i) {
        this.kind = i;
        this.first = dismissOnceTask;
        this.second = premiumDialogAction;
        this.third = simpleActionInvoker;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 0:

                // The order matters. An exception from an earlier step prevents the later ones, so
                // the premium dialog action never runs before the dismiss step has run.
                first.invoke();
                second.invoke();
                third.invoke();
                break;
            case 1:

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
