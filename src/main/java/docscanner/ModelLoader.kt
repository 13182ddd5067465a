/*
 * Builds the native segmentation session for a DocumentScanner and installs it. The model asset is
 * memory-mapped when it is stored uncompressed, otherwise it is read into a direct buffer. The
 * buffer goes to nativeInit with input size 256, and the backend is queried. Under the scanner's
 * lock, the new session and fresh helpers are installed. If the scanner is closed or already holds
 * a live session, the new session is closed instead. Load failures throw MnnScannerException; scan
 * stays empty until this succeeds.
 */
package docscanner

import android.content.Context
import android.util.Log
import com.elvirex.mnndocscanner.scanner.MnnNative
import com.elvirex.mnndocscanner.scanner.model.MnnScannerException
import scanner.engine.BitmapRenderer
import scanner.engine.MnnSession
import scanner.engine.QuadFinder
import java.io.FileInputStream
import java.nio.ByteBuffer
import java.nio.channels.FileChannel
import kotlin.concurrent.withLock

internal fun loadModel(scanner: DocumentScanner, context: Context) {
    // 1. MAPA zero-copy — pide el AssetFileDescriptor, así que falla si el
    //    asset está COMPRIMIDO en el APK.
    val mapped: ByteBuffer? = try {
        // AssetManager.openFd only works for assets stored uncompressed. The mapping stays valid
        // after the descriptor is closed by use.
        context.assets.openFd("mnn_document_segmenter.mnn").use { afd ->
            FileInputStream(afd.fileDescriptor).channel.map(
                FileChannel.MapMode.READ_ONLY, afd.startOffset, afd.declaredLength
            )
        }
    } catch (t: Throwable) {
        Log.w(
            "MnnDocumentScanner",
            "'mnn_document_segmenter.mnn' cannot be mapped — it is most likely compressed in the APK. " +
                "Add `androidResources { noCompress.add(\"mnn\") }` to the APPLICATION module " +
                "to restore the zero-copy load. Reading it into memory instead.",
            t,
        )
        null
    }

    // 2. STREAM a DirectByteBuffer — fallback que también funciona con el
    //    asset comprimido. Copia los bytes del asset.
    val buffer: ByteBuffer = mapped ?: run {
        val bytes = try {
            context.assets.open("mnn_document_segmenter.mnn").use { it.readBytes() }
        } catch (t: Throwable) {
            throw MnnScannerException.ModelLoadFailed(
                "cannot read asset 'mnn_document_segmenter.mnn' — is it packaged?", t,
            )
        }
        if (bytes.isEmpty()) throw MnnScannerException.ModelLoadFailed(
            "asset 'mnn_document_segmenter.mnn' is empty", null,
        )
        // rewind resets the position to 0 after put, so the whole model is visible to the native
        // side.
        ByteBuffer.allocateDirect(bytes.size).apply { put(bytes); rewind() }
    }

    if (!MnnNative.INSTANCE.isAvailable()) throw MnnScannerException.NativeLibraryUnavailable(
        "libmnnedge.so is not loadable on this ABI", null,
    )

    // 3. Cargar el buffer en MNN (entrada 256). Un handle 0 indica fallo de carga.
    val handle = run {
        // Both paths produce a direct buffer, since FileChannel.map returns a direct
        // MappedByteBuffer.
        require(buffer.isDirect) { "model buffer must be direct" }
        try {
            MnnNative.INSTANCE.nativeInit(buffer, 256, true)
        } catch (t: Throwable) {
            throw MnnScannerException.ModelLoadFailed("nativeInit threw", t)
        }.takeIf { it != 0L } ?: throw MnnScannerException.ModelLoadFailed(
            "nativeInit returned 0 (model ${buffer.capacity()} B, inputSize=256)",
            null,
        )
    }
    // If the backend query fails, the session is treated as CPU-only, which sets cpuFallback to
    // true.
    val usedOpenCl = try { MnnNative.INSTANCE.nativeUsedOpenCl(handle) } catch (t: Throwable) {
        Log.w("MnnSession", "nativeUsedOpenCl threw — assuming CPU", t)
        false
    }
    Log.i(
        "MnnSession",
        "session created (inputSize=256, backend=${if (usedOpenCl) "OpenCL" else "CPU"})",
    )
    val newSession = MnnSession(handle, usedOpenCl)

    scanner.lock.withLock {
        // A scanner closed while the model was loading keeps no session; the new one is closed
        // before returning.
        if (scanner.closed) { newSession.close(); return }
        if (scanner.session != null && scanner.session!!.nativeHandle != 0L) { newSession.close(); return }

        scanner.session = newSession
        scanner.preprocessor = BitmapRenderer()
        scanner.postprocessor = QuadFinder(scanner.config)
        // One byte per pixel of the 256×256 mask that detectQuad passes to infer.
        scanner.maskBuffer = ByteArray(65536)
        scanner.cpuFallback = !usedOpenCl
        Log.i("MnnDocumentScanner", "loaded (inputSize=256, cpuFallback=${scanner.cpuFallback})")
    }
}
