/*
 * Coroutine state for the pipeline's resolve call: it stores the value it resumes with, sets the
 * top bit of its state word and re-enters resolve with null and itself.
 */
package coil.fetch;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FetchContinuation extends ContinuationImpl {
	public final FetchPipeline source;
	public Object result;
	public int continuationState;

	public FetchContinuation(
			FetchPipeline source,
			ContinuationImpl continuation) {
		super(continuation);
		this.source = source;
	}

	@Override
	public final Object invokeSuspend(
			Object result) {
		this.result = result;
		continuationState |= Integer.MIN_VALUE;
		return source.resolve(null, this);
	}
}
