/*
 * Coroutine continuation for VisionViewModel.recognize. When resumed, it saves the result, sets
 * the sign bit of label as a resume marker, and calls recognize again with a null argument to
 * continue the suspended state machine.
 */
package ocr.vision;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class RepositoryContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final VisionViewModel viewModel;

    public RepositoryContinuation(VisionViewModel visionViewModel, Continuation continuation) {
        super(continuation);
        this.viewModel = visionViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.viewModel.recognize(null, this);
    }
}
