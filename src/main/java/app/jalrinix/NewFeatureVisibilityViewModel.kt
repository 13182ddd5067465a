package app.jalrinix

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.crossfade.CrossfadeEvent
import app.crossfade.CrossfadeStart
import app.crossfade.CrossfadeStarted
import app.crossfade.CrossfadeStopped
import app.crossfade.NewFeatureVisibilityState
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Home's new-feature banner view model (missing; written from the calls of FeatureCycleJob,
 * CountdownJob and NewFeatureBanner; Home's dependency kind 12 and Koin's DefinitionFactory4 15
 * name it JalriNixViewModel). Start shows the banner and runs the arrangement one feature at a
 * time; each feature's time counts down only while the screen is resumed.
 */
class NewFeatureVisibilityViewModel : ViewModel() {

    val stateFlow = MutableStateFlow(NewFeatureVisibilityState(false, emptyList(), 0, 0))
    val effectChannel = MutableSharedFlow<CrossfadeEvent>(extraBufferCapacity = 8)
    val effectFlow: SharedFlow<CrossfadeEvent> = effectChannel.asSharedFlow()

    /** Whether the host screen is resumed; Home sets it as its lifecycle moves. */
    val resumedState = MutableStateFlow(false)
    val visibleFlow: Flow<Boolean> get() = resumedState

    /** What is left of the current feature's time, in ms. */
    var remainingMs = 0L

    /** The running cycle; cancelling it (the banner's close, call to action or upward swipe) ends the banner. */
    var animator: Job? = null

    fun start(intent: CrossfadeStart) {
        val config = intent.config
        stateFlow.value = NewFeatureVisibilityState(true, config.arrangement, 0, config.transitionTimeSec)
        effectChannel.tryEmit(CrossfadeStarted)
        animator = viewModelScope.launch { FeatureCycleJob(config, this@NewFeatureVisibilityViewModel).invoke(this) }
            .apply { invokeOnCompletion { if (it != null) finishCycle() } }
    }

    /** Waits until the countdown FeatureCycleJob set in remainingMs (delayMs) has run out. */
    suspend fun awaitCountdown(delayMs: Long) = coroutineScope {
        CountdownJob(this@NewFeatureVisibilityViewModel).invoke(this)
    }

    fun finishCycle() {
        stateFlow.update { it.copy(isVisible = false) }
        effectChannel.tryEmit(CrossfadeStopped)
    }
}
