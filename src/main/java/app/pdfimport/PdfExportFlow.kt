/*
 * Runs one compression of a PDF source and reports it through a producer channel: first a
 * ProgressState at page 0, then page updates that PdfCompressJob reports through PageLoadFlow, and
 * finally one Finished message carrying a CompressOutcome. The source path comes from
 * PdfImportHelper. A successful output is saved back through the same helper as a new document,
 * and for folder sources it is attached to that folder. Both the early exit and the normal path
 * end with a single Finished send.
 */
package app.pdfimport

import files.CompressError
import files.CompressNoGain
import files.CompressOutcome
import files.CompressSuccess
import files.PdfFromDocument as FolderSource
import files.PdfFromPath as HomeSource
import compress.ProgressState as PageLoading
import compress.Finished as PdfLoadable
import files.PdfSource
import app.compression.CompressResult
import app.compression.CompressionLevel
import app.compression.Failure
import app.compression.NoGain
import app.compression.PdfCompressJob
import app.compression.Success
import android.os.ParcelFileDescriptor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.withContext
import java.io.File

internal class PdfExportFlow(
    private val importer: PdfImportHelper,
    private val source: PdfSource,
    private val compressor: CompressionLevel
) : suspend (ProducerScope<Any>) -> Unit {

    override suspend fun invoke(scope: ProducerScope<Any>) {
        val ctx = importer.context
        val sourcePath = importer.resolveSourcePath(source)
        val sourceFile = sourcePath?.let(::File)
        // A null path, a directory or an empty file stops here, before any output name is chosen
        // or any progress is sent.
        if (sourceFile == null || !sourceFile.isFile || sourceFile.length() <= 0L) {
            scope.send(PdfLoadable(CompressError(SOURCE_MISSING)))
            return
        }
        val originalSize = sourceFile.length()
        val destDir = File(ctx.getExternalFilesDir(null), "PDF Scanner/.images").also {
            if (!it.exists()) it.mkdirs()
        }
        // Picks a free name. For report.pdf it tries report_compressed.pdf, then
        // report_compressed_1.pdf, then report_compressed_2.pdf, and so on until one does not
        // exist.
        val baseName = sourceFile.nameWithoutExtension + "_compressed"
        var dest = File(destDir, baseName + ".pdf")
        var startIndex = 1
        while (dest.exists()) {
            dest = File(destDir, "${baseName}_$startIndex.pdf")
            startIndex++
        }
        scope.send(PageLoading(0))
        val job: CompressResult = if (!sourceFile.exists() || sourceFile.length() == 0L) {
            Failure("Source PDF not found or empty", null)
        } else {
            // Compression runs on the IO dispatcher, and its page callback still sends into the
            // same channel.
            withContext(Dispatchers.IO) {
                PdfCompressJob(
                    sourceFile = dest,
                    level = compressor,
                    imageFile = sourceFile,
                    context = ctx,
                    nativePdfEngine = { ParcelFileDescriptor.open(sourceFile, ParcelFileDescriptor.MODE_READ_ONLY) },
                    originalLength = sourceFile.length(),
                    callback = PageLoadFlow(scope)
                ).compress()
            }
        }

        val state: CompressOutcome = when (job) {
            is Success -> {
                val folderId: String? = when (source) {
                    is FolderSource -> source.a.folderId
                    is HomeSource -> null
                }
                // If the save fails, the compressed output is deleted so that no unregistered file
                // stays on disk.
                val saved = importer.saveDocument(job.output, folderId)
                if (saved == null) {
                    runCatching { job.output.delete() }
                    CompressError(SAVE_FAILED)
                } else {
                    CompressSuccess(saved, job.originalBytes, job.compressedBytes)
                }
            }
            is NoGain -> CompressNoGain(job.size)
            is Failure -> {
                // Removes any partial output left at the chosen destination.
                runCatching { if (dest.exists()) dest.delete() }
                CompressError(job.reason)
            }
        }
        // A reported success whose output is not smaller than the original counts as no gain.
        val finalState: CompressOutcome =
            if (state is CompressSuccess && state.compressedBytes >= originalSize) {
                CompressNoGain(originalSize)
            } else {
                state
            }
        scope.send(PdfLoadable(finalState))
    }

    companion object {
        /**
         * These reason strings go into CompressError alongside the job's own failure reasons.
         */
        private const val SAVE_FAILED = "save_failed"
        private const val SOURCE_MISSING = "source_missing"
    }
}
