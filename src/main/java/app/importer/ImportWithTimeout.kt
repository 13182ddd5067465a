package app.importer

import app.util.AppUtils
import app.watermark2.ErrorState
import app.watermark2.NavigateToViewer
import app.watermark2.WatermarkState
import java.io.File
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

class ImportWithTimeout(
    private val viewModel: WatermarkViewModel,
    private val path: String,
    private val params: WatermarkState,
    private val forceReimport: Boolean
) {

    suspend fun run() {
        try {
            withTimeout(180_000.milliseconds) {
                val isExternal = params.isExternalSource
                
                val request = viewModel.buildParams(params)
                val file = withContext(Dispatchers.IO) {
                    viewModel.useCases.applyWatermark(path, request)
                }
                
                val fileName = File(path).nameWithoutExtension
                val savedDoc = withContext(Dispatchers.IO) {
                    viewModel.useCases.saveWatermarkedFileAndInsertDocument(
                        forceReimport,
                        params.lockedSourcePath,
                        path,
                        fileName,
                        file,
                        params.folderId,
                        params.lockedPassword
                    )
                }
                
                // Temporary source copies are removed once the watermarked document is saved
                if (params.lockedSourcePath != null || isExternal && path.contains("PDF Scanner/.tempDocs", false)
                ) {
                    // Runs when a locked source path is set, or when the source is external and
                    // its path contains the temporary-docs segment (case-sensitive), since &&
                    // binds tighter than ||.
                    withContext(Dispatchers.IO) {
                        viewModel.useCases.deleteWorkingCopy(path)
                    }
                }
                
                if (isExternal) {
                    viewModel.useCases.requestCloseSourceViewers()
                }
                
                viewModel.emitEffect(NavigateToViewer(savedDoc))
            }
        } catch (e: TimeoutCancellationException) {
            viewModel.emitEffect(ErrorState("This document is taking too long to process."))
        } catch (e: kotlinx.coroutines.CancellationException) {
            // Rethrown so that cancelling the caller's scope still cancels this job.
            throw e
        } catch (e: Exception) {
            AppUtils.validateLogArgs("WatermarkError", "Exception:" + e.message + " and stackTrace:" + e.stackTrace.contentToString())
            viewModel.emitEffect(ErrorState(e.message))
        } catch (oom: OutOfMemoryError) {
            viewModel.emitEffect(ErrorState("Not enough memory to process this document."))
        } finally {
            viewModel.stateFlow.update { it.copy(isProcessing = false) }
        }
    }
}
