/*
 * Decides where the splash screen goes next and tells the screen through a buffered channel
 * exposed as eventFlow. UI state lives separately in a state flow that getState reads and
 * updateState changes. Callers pass ViewModelAction objects to onAction, which launches coroutines
 * that check premium status, Russian region, network and whether the first session was completed.
 * Each check path then emits an event such as an ad pipeline start, a consent run, an onboarding
 * handoff or navigation to docs. Because receiveAsFlow is used, each event reaches only one
 * collector.
 */
package app.splash

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.billing.remoteconfig.RemoteConfigManager
import app.document.usecase.ScannerUseCases
import app.pdf3.isFirstSessionCompleted
import app.prefs.usecase.PrefsUseCases
import app.remoteconfig.RemoteConfigWrapper
import D5.ViewModelAction
import app.util8.ViewUtils
import com.hm.admanagerx.isNetworkAvailable
import com.hm.admanagerx.isPremium
import com.hm.admanagerx.isRussianUser
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class SplashViewModel(
    scannerUseCases: ScannerUseCases,
    @JvmField val prefsUseCases: PrefsUseCases,
    remoteConfig: RemoteConfigWrapper,
    @JvmField val remoteConfigManager: RemoteConfigManager,
    private val app: Application
) : ViewModel() {

    init {
        // Constructing the view model resets the shared ViewUtils flags for each new splash
        // instance.
        ViewUtils.isInitialized = false
        ViewUtils.debugEnabled = false
        ViewUtils.loggingEnabled = false
    }

    /**
     * Set when a premium user's navigation has to wait because the state is not active, and
     * cleared once the premium events are sent.
     */
    var pendingNavigation = false

    /**
     * BUFFERED lets send return without suspending until the buffer fills, so events emitted
     * before the screen starts collecting are kept.
     */
    private val _eventFlow = Channel<FlowEvent>(Channel.BUFFERED)
    val eventFlow = _eventFlow.receiveAsFlow()

    private val state = MutableStateFlow(SplashUiState(null, false, true, false, null, false, true, -1))

    fun onAction(action: ViewModelAction) {
        // ConnectivityResolved is accepted here but has no effect.
        when (action) {
            is ResolveUserFlow -> startShimmer(action.isFirstSession)

            is Initialized -> {
                // Initialized clears the ad configuration, load response and timer fields and
                // leaves the other fields unchanged.
                state.update {
                    it.copy(
                        splashAdConfig = null,
                        isAdLoadResponseReceived = false,
                        startLoadingOnResume = false,
                        splashAdTimer = null,
                        isTimerRunning = false
                    )
                }
            }

            is ConsentCompleted -> handleConsentCompleted(action)

            is ConnectivityResolved -> Unit

            is GoToNextAfterAd -> handleGoToNextAfterAd(action)

            is ConsentTimedOut -> handleConsentTimedOut(action)

            is ResolveFirstOpenExperiment -> resolveFirstSessionExperiment()
        }
    }

    private fun resolveFirstSessionExperiment() {
        viewModelScope.launch {
            // A user who has not finished the first session goes to the paywall decision as a new
            // user. Everyone else goes through goNext, which reads the stored flag.
            val firstSessionCompleted = isFirstSessionCompleted(app.applicationContext)
            if (!firstSessionCompleted) {
                handlePaywallRouting(isNewUser = true)
                return@launch
            }
            goNext()
        }
    }

    private fun startShimmer(forceFirstSession: Boolean) {
        viewModelScope.launch {
            // The one-second delay runs before the flags are read, so a change to the
            // first-session flag during that second is seen.
            delay(1000)

            val onBoardingShown = isFirstSessionCompleted(app.applicationContext)
            // forceFirstSession overrides the stored flag: true always means a new-user session,
            // while false defers to whether the first session was completed.
            val isNewUserSession = forceFirstSession || !onBoardingShown
            resolveUserFlow(isNewUserSession)
        }
    }

    private suspend fun resolveUserFlow(isNewUserSession: Boolean) {
        val applicationContext = app.applicationContext
        // The order of checks decides the event: premium wins over Russian region, which wins over
        // being offline. Only an online, non-premium, non-Russian user runs consent before ads.
        if (applicationContext.isPremium()) {
            if (getState().isActive) {
                pendingNavigation = false
                // Both premium events go out back to back with the segment log first, so a
                // collector sees the log before the continue event.
                _eventFlow.send(EmitPremiumSegmentLog(isNewUserSession))
                _eventFlow.send(ContinuePremiumFlow)
            } else {
                // Navigation is deferred until the state becomes active
                pendingNavigation = true
            }
        } else if (applicationContext.isRussianUser()) {
            if (isNewUserSession) {
                _eventFlow.send(
                    StartFirstOpenAdPipeline(trace = "ru_no_consent"
                    )
                )
            } else {
                _eventFlow.send(
                    StartReturningUserAdPipeline(
                        source = "non_premium_flow_started"
                    )
                )
            }
        } else if (!applicationContext.isNetworkAvailable()) {
            // Offline
            if (isNewUserSession) {
                _eventFlow.send(StartFirstOpenAdPipeline(trace = "offline_no_consent"))
            } else {
                _eventFlow.send(StartReturningUserAdPipeline(source = "offline_no_consent"))
            }
        } else {
            _eventFlow.send(RunConsentThenAds(isNewUserSession))
        }
    }

    private fun handleConsentCompleted(event: ConsentCompleted) {
        viewModelScope.launch {
            val source = event.source
            // On the first-session path a blank source, for example "  ", is replaced with
            // after_consent. The returning-user path passes the source unchanged, even when blank.
            if (event.isFirstSession) {
                _eventFlow.send(
                    StartFirstOpenAdPipeline(trace = if (source.isBlank()) "after_consent"
                        else source
                    )
                )
            } else {
                _eventFlow.send(StartReturningUserAdPipeline(source = source))
            }
        }
    }

    private fun handleGoToNextAfterAd(event: GoToNextAfterAd) {
        viewModelScope.launch {
            goNext(isFirstSessionCompleted = event.isFirstTimeDone)
        }
    }

    private fun handleConsentTimedOut(event: ConsentTimedOut) {
        viewModelScope.launch {
            // A timeout during the first session still starts the first-open ad pipeline;
            // otherwise the user moves on through goNext.
            if (event.isFirstSession) {
                _eventFlow.send(StartFirstOpenAdPipeline(trace = "consent_process_time_out"))
            } else {
                goNext()
            }
        }
    }

    suspend fun emitConsentEvent(isFirstSessionCompleted: Boolean, source: String) {
        val isPremium = app.applicationContext.isPremium()
        val applicationContext = app.applicationContext
        // The remote onboarding handoff is chosen whenever the user is online and not Russian,
        // even for premium users. Docs is chosen only for premium users who are Russian or
        // offline, and the legacy subscription path covers the rest.
        val canShowPaywall = !applicationContext.isRussianUser() && applicationContext.isNetworkAvailable()
        when {
            canShowPaywall -> _eventFlow.send(StartRemoteOnboardingHandoff(isFirstSessionCompleted, source))
            isPremium -> _eventFlow.send(NavigateToDocs())
            else -> _eventFlow.send(ShowLegacySubscriptionAfterAd(isFirstSessionCompleted))
        }
    }

    private suspend fun handlePaywallRouting(isNewUser: Boolean) {
        emitConsentEvent(isNewUser, "splash_onboarding")
    }

    /**
     * The default argument reads the stored first-session flag at call time, so callers that pass
     * nothing get the current value.
     */
    private suspend fun goNext(isFirstSessionCompleted: Boolean = isFirstSessionCompleted(app.applicationContext)) {
        val isPremium = app.applicationContext.isPremium()
        val isRussian = app.applicationContext.isRussianUser()
        val isNetworkAvailable = app.applicationContext.isNetworkAvailable()

        // Docs is the destination when the first session is unfinished, the user is premium or
        // Russian, or there is no network. For example, a returning, non-premium, online,
        // non-Russian user gets the onboarding handoff with false and go_next.
        if (!isFirstSessionCompleted || isPremium || isRussian || !isNetworkAvailable) {
            _eventFlow.send(NavigateToDocs())
        } else {
            _eventFlow.send(StartRemoteOnboardingHandoff(false, "go_next"))
        }
    }

    /**
     * Returns only the current value; read it again to see later updates.
     */
    fun getState() = state.value

    /**
     * update reruns the reducer if another update races it, so the reducer should not have side
     * effects.
     */
    fun updateState(reducer: (SplashUiState) -> SplashUiState) {
        state.update { reducer(it) }
    }
}
