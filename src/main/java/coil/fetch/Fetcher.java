package coil.fetch;

import coroutine.Continuation2;

public interface Fetcher {
	/**
	 * Returns Object; the concrete result type depends on the implementing fetcher.
	 */
	Object fetch(
			Continuation2 continuation2);
}
