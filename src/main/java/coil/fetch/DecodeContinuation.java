/*
 * Carries state across suspensions of the pipeline's execute call: the resumed value, a state
 * word, and decoder, request and fetcher slots. On resume it sets the state's top bit and
 * re-enters execute with itself.
 */
package coil.fetch;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import storage.FolderSource;

public final class DecodeContinuation extends ContinuationImpl {
	public final FetchPipeline owner;
	public Object output;
	public int continuationState;
	public FolderSource decoder;
	public Object request;
	public FetchPipeline fetcher;

	public DecodeContinuation(
			FetchPipeline owner,
			ContinuationImpl continuation) {
		super(continuation);
		this.owner = owner;
	}

	@Override
	public final Object invokeSuspend(
			Object output) {
		this.output = output;
		continuationState |= Integer.MIN_VALUE;
		return owner.execute(this);
	}
}
