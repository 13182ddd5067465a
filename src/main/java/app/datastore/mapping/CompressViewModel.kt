/*
 * Drives a PDF compression screen as a reducer: every incoming UiState goes through handleIntent,
 * which folds it into one CompressUiState flow and may queue one-shot effects on a buffered
 * channel. Document loading runs in intentJob and compression in compressJob. The compression flow
 * feeds its own states back into handleIntent, so progress and results take the same path as UI
 * intents. While a compression job is active, Prepare and StartAction are ignored. A Finished
 * result picks the effect, and ConsumedState then clears the file info and hides the sheet.
 */
package app.datastore.mapping

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import compress.CancelState
import compress.CompressEffect
import compress.CompressFailedEffect
import compress.CompressUiState
import compress.ConsumedState
import compress.FileInfoResolved
import compress.FileReadyEffect
import compress.Finished
import compress.LevelSelected
import compress.LoadingEffect
import compress.NavigateToShare
import compress.NoEffect
import compress.Prepare
import compress.ProgressState
import compress.StartAction
import compress.UiState
import app.compression.CompressionLevel
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import files.CompressError
import files.CompressNoGain
import files.CompressSuccess
import timber.log.Timber
import app.compress.usecases.PdfUseCases

class CompressViewModel(
    val useCases: PdfUseCases
) : ViewModel() {

    private val mutableState = MutableStateFlow(
        CompressUiState(
            fileInfo = null,
            selectedLevel = CompressionLevel.LOW,
            isSheetVisible = false,
            isCompressing = false,
            percent = 0
        )
    )
    val state: StateFlow<CompressUiState> = mutableState.asStateFlow()

    /**
     * Buffered so that effects sent before the UI collects are held; through receiveAsFlow each
     * effect reaches just one collector.
     */
    val effectFlow = Channel<CompressEffect>(Channel.BUFFERED)
    val effect: Flow<CompressEffect> = effectFlow.receiveAsFlow()

    private var compressJob: Job? = null
    private var intentJob: Job? = null

    fun handleIntent(intent: UiState) {
        when (intent) {
            is Prepare -> {
                // Both the flag and a live job are required, so a leftover isCompressing with no
                // running job does not block a new document.
                if (mutableState.value.isCompressing && compressJob?.isActive == true) return
                mutableState.reduce(intent)
                // Only the newest load may report back, so an earlier DocumentLoader still running
                // is cancelled.
                intentJob?.cancel()
                intentJob = viewModelScope.launch {
                    DocumentLoader(this@CompressViewModel, intent).run()
                }
            }

            is FileInfoResolved -> {
                mutableState.reduce(intent)
                // A null info sends NoEffect, and the reducer keeps the sheet hidden.
                emitEffect(
                    if (intent.info != null) FileReadyEffect
                    else NoEffect
                )
            }

            is StartAction -> {
                if (mutableState.value.isCompressing && compressJob?.isActive == true) return
                mutableState.reduce(intent)
                emitEffect(LoadingEffect)

                // Each state the use case emits, such as ProgressState or Finished, re-enters
                // handleIntent and is handled by the branches here and in reduce.
                compressJob = viewModelScope.launch {
                    useCases.compress(intent.source, intent.level)
                        .collect { handleIntent(it) }
                }
            }

            is CancelState -> {
                compressJob?.cancel()
                compressJob = null
                mutableState.reduce(intent)
            }

            is Finished -> {
                // Finished arrives from inside the compress collect, so the job is only forgotten
                // here, not cancelled.
                compressJob = null
                mutableState.reduce(intent)
                when (val result = intent.result) {
                    is CompressSuccess -> emitEffect(
                        NavigateToShare(
                            document = result.document,
                            originalBytes = result.originalBytes,
                            compressedBytes = result.compressedBytes
                        )
                    )
                    is CompressNoGain -> emitEffect(CompressFailedEffect)
                    is CompressError -> {
                        Timber.w("PDF compress failed: %s", result.error)
                        emitEffect(NoEffect)
                    }
                }
                // Runs after the effect is queued; selectedLevel is left as it was.
                mutableState.reduce(ConsumedState.INSTANCE)
            }

            else -> mutableState.reduce(intent)
        }
    }

    private fun emitEffect(effect: CompressEffect) {
        // Each effect is sent from its own coroutine, so handleIntent never suspends while
        // delivering it.
        viewModelScope.launch { ScanStateCollector(this@CompressViewModel, effect).run() }
    }

    override fun onCleared() {
        // Closing the channel completes any collector of effect before the running jobs are
        // cancelled.
        effectFlow.close()
        compressJob?.cancel()
        intentJob?.cancel()
        compressJob = null
        intentJob = null
        super.onCleared()
    }

    /**
     * UiState is an open Java interface: a type without a branch here leaves the state as it is.
     */
    private fun MutableStateFlow<CompressUiState>.reduce(intent: UiState) {
        // Prepare keeps the chosen level, while FileInfoResolved resets it to LOW. Progress is
        // clamped, so 130 becomes 100 and -5 becomes 0.
        update { state ->
            when (intent) {
                is Prepare -> state.copy(
                    fileInfo = null,
                    isSheetVisible = false,
                    isCompressing = false,
                    percent = 0
                )
                is FileInfoResolved -> state.copy(
                    fileInfo = intent.info,
                    selectedLevel = CompressionLevel.LOW,
                    isSheetVisible = intent.info != null
                )
                is LevelSelected -> state.copy(selectedLevel = intent.level)
                is StartAction -> state.copy(
                    isSheetVisible = false,
                    isCompressing = true,
                    percent = 0
                )
                is ProgressState -> state.copy(
                    percent = intent.percent.coerceIn(0, 100)
                )
                is CancelState -> state.copy(isCompressing = false, percent = 0)
                is Finished -> state.copy(isCompressing = false, percent = 0)
                is ConsumedState -> state.copy(fileInfo = null, isSheetVisible = false)
                else -> state
            }
        }
    }

}
