/*
 * Gives a locale-aware timestamp string and two connectivity checks. isInternetAvailable blocks
 * the calling thread for up to two seconds while a throwaway single-thread executor runs one
 * check. retryUntilAvailable suspends instead: it runs a reachability check on the IO dispatcher
 * once per attempt and pauses one second between attempts.
 */
package app.pdf3

import app.logging.Logger3
import android.content.Context
import android.util.Log
import androidx.core.os.LocaleListCompat
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

object NetworkUtils {
    /**
     * Any failure, such as a missing locale, is logged and yields the fixed text "new date"
     * instead of a timestamp.
     */
    @JvmStatic
    fun formatDate(context: Context, timeInMillis: Long): String {
        return try {
            // Only the first locale of the device configuration is used.
            val values = LocaleListCompat.wrap(
                context
                    .resources
                    .configuration
                    .locales
            ).get(0)
            // The pattern gives a two-digit day, month and year, then a 12-hour hour without a
            // leading zero, then minutes and seconds, all joined by dots and with no AM or PM
            // marker.
            val dateFormat: SimpleDateFormat = SimpleDateFormat(
                "ddMMyy h.mm.ss",
                values
            )
            val date = Date(timeInMillis)
            dateFormat.format(date)
        } catch (e: Exception) {
            Logger3.logger.e(e)
            "new date"
        }
    }

    @JvmStatic
    val isInternetAvailable: Boolean
        get() {
            val executor: ExecutorService = Executors.newSingleThreadExecutor()
            // A new executor is made on every read, so calls never share a worker thread.
            val future: Future<*> = executor.submit(InternetCheckTask(0))

            return try {
                // The task result is cast to Boolean, and a failed cast lands in the general catch
                // and gives false.
                future.get(2000, TimeUnit.MILLISECONDS) as Boolean // Timeout in milliseconds
            } catch (e: TimeoutException) {
                Log.d("Internet", "Timeout exceeded")
                false
            } catch (e: Exception) {
                Log.d("Internet", e.toString())
                false
            } finally {
                // shutdownNow interrupts a check that is still running after a timeout.
                executor.shutdownNow()
            }
        }
    /**
     * Returns false without any check when maxRetries is zero or negative; with 3 and every check
     * failing, it runs three checks and waits about three seconds in total.
     */
    suspend fun retryUntilAvailable(maxRetries: Int): Boolean {
        var attempts = 0
        var isConnected = false

        while (attempts < maxRetries && !isConnected) {
            isConnected = try {
                // Only IOException and Error count as a failed attempt; any other exception
                // propagates to the caller.
                withContext(Dispatchers.IO, InternetReachabilityCheck(2, null) as suspend CoroutineScope.() -> Boolean)
            } catch (e: IOException) {
                false
            } catch (e: Error) {
                false
            }

            // The one-second delay also runs after the attempt that succeeds, so a success still
            // returns about a second later.
            attempts++
            delay(1000) // 1s between retries
        }

        return isConnected
    }

}
