package app.splash

/** Passes the flag and source on to [SplashViewModel.emitConsentEvent]. */
suspend fun SplashViewModel.firstSessionAdCoroutine(isFirstTimeDone: Boolean, from: String) {
    // Suspends until emitConsentEvent returns. Both arguments pass through unchanged.
    emitConsentEvent(isFirstTimeDone, from)
}
