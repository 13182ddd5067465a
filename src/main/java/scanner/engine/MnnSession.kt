package scanner.engine

import android.graphics.Bitmap
import android.util.Log
import com.elvirex.mnndocscanner.scanner.MnnNative
import java.io.Closeable
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * Lifecycle wrapper around a single MNN inference session. Closing
 * releases the native session.
 *
 * Inference and release are serialized via [lock].
 */
class MnnSession(
    @Volatile var nativeHandle: Long,
    isOwned: Boolean
) : Closeable {

    /**
     * Shared by infer and close, so the handle cannot be released while inference is using it.
     */
    val lock = ReentrantLock()

    /**
     * Feed [input] through the native MNN session, writing the resulting
     * mask into [outMask]. [mode] is passed through to native code.
     *
     * @return `true` on success; `false` if the session is closed or the
     * native call threw.
     */
    fun infer(input: Bitmap, outMask: ByteArray, mode: Int): Boolean {
        // A return value of false means a closed session or a native exception. Otherwise the
        // native result is returned.
        return lock.withLock {
            val handle = nativeHandle
            if (handle == 0L) {
                Log.w(TAG, "infer on a closed session")
                return@withLock false
            }
            try {
                MnnNative.INSTANCE.nativeInfer(handle, input, outMask, mode)
            } catch (t: Throwable) {
                Log.e(TAG, "nativeInfer threw", t)
                false
            }
        }
    }

    /**
     * Safe to call repeatedly. Only the first call with a non-zero handle releases it.
     */
    override fun close() {
        lock.withLock {
            val handle = nativeHandle
            if (handle != 0L) {
                // The handle is cleared before release, so the session reads as closed even if
                // nativeRelease throws.
                nativeHandle = 0
                try {
                    MnnNative.INSTANCE.nativeRelease(handle)
                } catch (t: Throwable) {
                    Log.e(TAG, "nativeRelease threw", t)
                }
            }
        }
    }

    private companion object {
        private const val TAG = "MnnSession"
    }
}
