/*
 * Turns a failure signal into a no-argument callback. Invoking it emits a Failed event, with both
 * fields null, on the repository's events stream and returns Unit. The index chooses a switch
 * branch, but every branch, including default, does the same thing.
 */
package app.billing;

import kotlin.Unit;

import app.billing.model.Failed;

import kotlin.jvm.functions.Function0;

public final class PaywallActions implements Function0 {

    /**
     * Selects the switch branch. Any value outside 0 to 2 falls to default, which behaves exactly
     * like the numbered cases.
     */
    public final int index;
    public final BillingRepository viewModel;

    public PaywallActions(final BillingRepository viewModel, final int index) {
        this.index = index;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            default: {
                this.viewModel.events.emit(new Failed(null, null));
                return Unit.INSTANCE;
            }
            case 0: {
                this.viewModel.events.emit(new Failed(null, null));
                return Unit.INSTANCE;
            }
            case 1: {
                this.viewModel.events.emit(new Failed(null, null));
                return Unit.INSTANCE;
            }
            case 2: {
                this.viewModel.events.emit(new Failed(null, null));
                return Unit.INSTANCE;
            }
        }
    }
}
