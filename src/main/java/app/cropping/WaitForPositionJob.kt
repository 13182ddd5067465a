/*
 * Suspends, polling every 32 ms, until rotationQueue is empty or currentPosition matches.
 */
package app.cropping

import kotlinx.coroutines.delay

suspend fun waitForPositionJob(owner: CroppingAdapter, position: Int) {
    while (!owner.rotationQueue.isEmpty && position != owner.currentPosition) delay(32)
}
