/*
 * Suspends until the detection deferred completes, returning its result or rethrowing its failure.
 */
package app.cropping

import app.storage2.Result
import kotlinx.coroutines.Deferred

private suspend fun preload(detectionDeferred: Deferred<Result?>) = detectionDeferred.await()
