package app.splash

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred

/**
 * Suspends until [deferred] completes and returns its result.
 */
internal class SplashWaitRoutine(private val deferred: Deferred<Any?>) : suspend (CoroutineScope) -> Any? {
    /**
     * await rethrows the deferred's failure. Cancelling this caller stops the wait but does not
     * cancel the deferred.
     */
    override suspend fun invoke(scope: CoroutineScope): Any? = deferred.await()
}
