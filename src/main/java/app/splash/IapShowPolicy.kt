package app.splash

/**
 * The returning-user paywall cap of the splash: with no cap (zero or less) the paywall shows on
 * every start; with a cap of N it shows once N starts have skipped it since the last showing.
 */
class IapShowPolicy(private val cap: Int, private val skipped: Int) {
    fun canShow(): Boolean = cap <= 0 || skipped >= cap
}
