/*
 * Deferred call that runs destroy on the stored AdShowGate when invoked. Every kind, unknown ones
 * too, does the same and returns Unit.
 */
package ads;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SimpleActionInvoker implements Function0 {
    public final int kind;
    public final AdShowGate target;

    public SimpleActionInvoker(AdShowGate adShowGate, int i) {
        this.kind = i;
        this.target = adShowGate;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 0:

                // Nothing here stops destroy from running again on a second invoke.
                target.destroy();
                break;
            case 1:

                target.destroy();
                break;

            default:
                target.destroy();
        }
        return Unit.INSTANCE;
    }
}
