package app.utils

import androidx.concurrent.futures.k_2
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope

class FutureCoroutineBlock(
    private val block: suspend CoroutineScope.() -> Any?,
    private val completer: k_2
) {
    /**
     * CancellationException must be caught before Throwable; otherwise cancellation would be
     * routed to completer.b like any other failure.
     */
    suspend fun run(receiver: CoroutineScope) {
        try {
            val result = receiver.block()
            completer.a(result)
        } catch (e: CancellationException) {
            // Mark the completer cancelled; once its future is cancelled, drop the held references
            completer.d = true

            val workerRef = completer.b
            // References are cleared only if workerRef is non-null and cancel(true) returns true.
            if (workerRef != null && workerRef.c.cancel(true)) {
                completer.a = null
                completer.b = null
                completer.c = null
            }
        } catch (e: Throwable) {
            completer.b(e)
        }
    }
}
