package coil.fetch;

import coroutineimpl.ContinuationFrame;

public final class FetchContinuation extends ContinuationFrame {
	public final FetchPipeline source;
	public Object result;
	public int continuationState;

	public FetchContinuation(
			FetchPipeline source,
			ContinuationFrame continuation) {
		super(continuation);
		this.source = source;
	}

	@Override
	public final Object invokeSuspend(
			Object result) {
		this.result = result;
		// Sets the sign bit of the state before re-entering resolve with this frame.
		continuationState |= Integer.MIN_VALUE;
		return source.resolve(null, this);
	}
}
