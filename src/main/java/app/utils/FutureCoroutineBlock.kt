package app.utils

import androidx.concurrent.futures.CallbackToFutureAdapter
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope

class FutureCoroutineBlock(
    private val block: suspend CoroutineScope.() -> Any?,
    private val completer: CallbackToFutureAdapter.Completer<Any?>
) {
    /**
     * CancellationException must be caught before Throwable; otherwise cancellation would be
     * routed to completer.setException like any other failure.
     */
    suspend fun run(receiver: CoroutineScope) {
        try {
            val result = receiver.block()
            completer.set(result)
        } catch (e: CancellationException) {
            // Mark the completer cancelled; once its future is cancelled, drop the held references
            completer.setCancelled()
        } catch (e: Throwable) {
            completer.setException(e)
        }
    }
}
