/*
 * Coroutine continuation for VisionClient.detectText. When resumed, it stores the result and sets
 * the sign bit of label to mark a resume. It then re-enters detectText with a null argument so the
 * state machine can continue from its saved label.
 */
package ocr.vision;

import com.obmeren.ocr.activity.vision.VisionClient;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class AnnotateContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final VisionClient client;

    public AnnotateContinuation(VisionClient visionClient, Continuation continuation) {
        super(continuation);
        this.client = visionClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.client.detectText(null, this);
    }
}
