/*
 * Holds a call to AdShowGate.showOrDefer with the stored RewardedAdShower until invoke runs. All
 * kinds, unknown ones too, make the same call and return Unit.
 */
package ads;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ItemActionInvoker implements Function0<Unit> {
    public final int kind;
    public final AdShowGate target;
    public final RewardedAdShower item;

    public ItemActionInvoker(AdShowGate adShowGate, RewardedAdShower rewardedAdShower, int i) {
        this.kind = i;
        this.target = adShowGate;
        this.item = rewardedAdShower;
    }

    @Override
    public Unit invoke() {
        switch (kind) {
            case 0:
                target.showOrDefer(item);
                break;
            case 1:
                target.showOrDefer(item);
                break;
            default:
                // Gate and item are fixed at construction, so repeated invoke calls hand over the
                // same shower object.
                target.showOrDefer(item);
        }
        return Unit.INSTANCE;
    }
}
