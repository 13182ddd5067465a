package ocr.vision;

import suspending.Continuation2;

public final class RepositoryContinuation extends Continuation2 {
    public Object result;
    public int label;
    public final VisionViewModel viewModel;

    public RepositoryContinuation(VisionViewModel visionViewModel, Continuation2 continuation) {
        super(continuation);
        this.viewModel = visionViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks this as a resumed call, so recognize continues from its saved
        // label instead of restarting.
        this.label |= Integer.MIN_VALUE;
        return this.viewModel.recognize(null, this);
    }
}
