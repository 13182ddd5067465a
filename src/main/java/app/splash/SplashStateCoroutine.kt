package app.splash

/** Passes the first-session flag on to [SplashViewModel.routeAfterSplash]. */
suspend fun SplashViewModel.splashStateCoroutine(isFirstSession: Boolean) {
    // Suspends until routeAfterSplash returns. The flag passes through unchanged.
    routeAfterSplash(isFirstSession)
}
