/*
 * Holds a call to AdShowGate.showOrDefer with the stored ShowInterAdAction until invoke runs.
 * Every kind, unknown ones too, makes that single call and returns Unit.
 */
package ads;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DeferredParamInvoker implements Function0<Unit> {
    public final int kind;
    public final AdShowGate target;
    public final ShowInterAdAction argument;

    public DeferredParamInvoker(AdShowGate adShowGate, ShowInterAdAction argument, int i) {
        this.kind = i;
        this.target = adShowGate;
        this.argument = argument;
    }

    @Override
    public Unit invoke() {
        switch (kind) {
            case 0:
                target.showOrDefer(argument);
                break;
            case 1:
                target.showOrDefer(argument);
                break;

            default:
                // Target and argument are fixed at construction, so each invoke passes the same
                // action again.
                target.showOrDefer(argument);
        }
        return Unit.INSTANCE;
    }
}
