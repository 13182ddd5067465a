package network

import C3.l_2
import Fh.i_2
import Ud.K_2
import app.util2.DispatchLambda
import kotlinx.coroutines.runInterruptible

internal class SafeResponseReader(
    val body: K_2,
    val cache: l_2,
    val mutex: i_2
) {
    /**
     * f() runs in finally, so it always follows c(), even if the read throws.
     */
    suspend fun readResponse(): CameraCallback {
        mutex.c()

        try {
            return runInterruptible(block = DispatchLambda(this, 26)) as CameraCallback
        } finally {
            mutex.f()
        }
    }
}
