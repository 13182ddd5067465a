/*
 * Wraps an ActionDispatcher as a no-argument Kotlin function, so it can be passed where a
 * Function0 is expected. Calling it runs the dispatcher once and returns Unit.
 */
package app.filter;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DelegatingAction implements Function0 {
    public final int variant;
    public final ActionDispatcher action;

    public DelegatingAction(ActionDispatcher actionDispatcher, int variant) {
        this.variant = variant;
        this.action = actionDispatcher;
    }

    @Override
    public final Object invoke() {
        // Both branches make the same call, so the variant value does not change the result.
        switch (this.variant) {
            case 0:
                this.action.invoke();
                return Unit.INSTANCE;
            default:
                this.action.invoke();
                return Unit.INSTANCE;
        }
    }
}
