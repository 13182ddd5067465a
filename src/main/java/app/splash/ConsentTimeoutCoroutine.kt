package app.splash

/** Starts the first-open or the returning-user ad pipeline after the consent timeout. */
suspend fun SplashViewModel.consentTimeoutCoroutine(isFirstSession: Boolean) {
    // Each branch tags its event with its own source string.
    if (isFirstSession) {
        events.emit(StartFirstOpenAdPipeline("consent_timeout"))
    } else {
        events.emit(StartReturningUserAdPipeline("consent_timeout_timer_old_user"))
    }
}
