package app.image

import concurrency.TaskScope
import concurrency.startAsync
import dispatch.MainDispatcherHolder
import loadrequest.LoadRequest
import loadrequest.LoadResult

// Starts the mode-1 load on the main dispatcher and waits for its result.
suspend fun CardHeaderBinding.launchLoad(
    scope: TaskScope,
    source: LoadRequest
): LoadResult {
    // Immediate dispatch runs the load in place when the caller is already on the main thread.
    val transition =
        scope.startAsync(MainDispatcherHolder.dispatcher.immediate) { loadSecondPart(source) }
    return transition.awaitResult()
}
