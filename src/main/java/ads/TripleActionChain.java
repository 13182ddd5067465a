/*
 * Runs three stored callbacks in a fixed order on each invoke: the DismissOnceTask, then the
 * OcrAdActionCallback, then the SimpleActionInvoker. It then returns Unit. The kind never changes
 * this sequence.
 */
package ads;

import app.ocr.download.OcrAdActionCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class TripleActionChain implements Function0<Unit> {
    public final int kind;
    public final DismissOnceTask first;
    public final OcrAdActionCallback second;
    public final SimpleActionInvoker third;

    public TripleActionChain(DismissOnceTask dismissOnceTask, OcrAdActionCallback ocrAdActionCallback, SimpleActionInvoker simpleActionInvoker,int i) {
        this.kind = i;
        this.first = dismissOnceTask;
        this.second = ocrAdActionCallback;
        this.third = simpleActionInvoker;
    }

    @Override
    public Unit invoke() {

        switch (kind) {
            case 0:

                // If one step throws, the steps after it are skipped. The dismiss step always
                // comes before the OCR callback, and the gate's destroy step always comes last.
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
