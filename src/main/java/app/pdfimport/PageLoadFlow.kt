/*
 * Sends a ProgressState with each reported page index into the producer channel, serving as the
 * compression progress callback.
 */
package app.pdfimport

import compress.ProgressState as PageLoading
import kotlinx.coroutines.channels.ProducerScope

class PageLoadFlow(
    private val scope: ProducerScope<Any>
) : suspend (Int) -> Unit {

    override suspend fun invoke(pageIndex: Int) {
        scope.send(PageLoading(pageIndex))
    }
}
