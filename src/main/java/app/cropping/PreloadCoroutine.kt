package app.cropping

import app.storage2.EarlyEdgeDetector
import kotlinx.coroutines.Deferred

/**
 * Suspends until early detection finishes; the result can be null.
 */
private suspend fun preload(detectionDeferred: Deferred<EarlyEdgeDetector.Result?>) = detectionDeferred.await()
