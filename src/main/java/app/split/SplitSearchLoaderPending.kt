package app.split

// Rest of SplitSearchLoader: the step for a PDF that needs a password, for when
// LaunchSplitSearchCoroutine's popup (app.pdf3.showSplitPasswordDialog, still in
// DialogUtilsKtPending.kt) is in.
class SplitSearchLoaderPending {
    suspend operator fun invoke(action: ViewerAction) {
        when (action) {
            ViewerAction.PASSWORD -> withContext(
                Dispatchers.Main,
                LaunchSplitSearchCoroutine(
                    searchState,
                    null,
                    activity
                ) as suspend CoroutineScope.() -> Any?
            )
        }
    }
}
