/*
 * Contract for loaders that produce a fetch result and may suspend.
 */
package coil.fetch;

import kotlin.coroutines.Continuation;

public interface Fetcher {
	Object fetch(
			Continuation continuation2);
}
