package ads;

import Yg.A_2;
import mh.a_2;

/**
 * Every kind calls destroy on the gate. Nothing here stops a second call from destroying it again.
 */
public final class SimpleActionInvoker implements a_2 {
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

                target.destroy();
                break;
            case 1:

                target.destroy();
                break;

            default:
                target.destroy();
        }
        return A_2.a;
    }
}
