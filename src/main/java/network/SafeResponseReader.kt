/*
 * Reads the response one caller at a time: the mutex serializes readers, and runInterruptible runs
 * the blocking read so that cancellation interrupts it.
 */
package network

import C3.l_2
import Ud.K_2
import app.util2.DispatchLambda
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.sync.Mutex

internal class SafeResponseReader(
    val body: K_2,
    val cache: l_2,
    val mutex: Mutex
) {
    suspend fun readResponse(): CameraCallback {
        // The lock is taken before the try, so a cancelled lock wait never reaches the unlock in
        // finally.
        mutex.lock()

        try {
            return runInterruptible(block = DispatchLambda(this, 26)) as CameraCallback
        } finally {
            mutex.unlock()
        }
    }
}
