/*
 * Runs a DismissOnceTask, then an OcrAdActionCallback, then a SimpleActionInvoker on each invoke
 * and returns Unit. Kind 0 and every other kind follow the same order.
 */
package ads;

import app.ocr.download.OcrAdActionCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class TripleActionRunner implements Function0<Unit> {
    public final int kind;
    public final DismissOnceTask first;
    public final OcrAdActionCallback second;
    public final SimpleActionInvoker third;

    public TripleActionRunner(DismissOnceTask dismissOnceTask, OcrAdActionCallback ocrAdActionCallback, SimpleActionInvoker simpleActionInvoker, int i) {
        this.kind = i;
        this.first = dismissOnceTask;
        this.second = ocrAdActionCallback;
        this.third = simpleActionInvoker;
    }

    @Override
    public Unit invoke() {
        switch (kind) {
            case 0:

                // An exception from either of the first two steps stops the chain before the final
                // destroy call on the gate.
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
