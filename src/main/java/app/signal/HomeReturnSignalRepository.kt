package app.signal

/**
 * One flag that a screen sets when the user comes back to Home from it; the Home view model reads
 * and clears it (ConsumeHomeReturnSignal). One instance is shared through Koin.
 */
class HomeReturnSignalRepository {
    @Volatile
    var hasReturnSignal: Boolean = false
}
