package pdfviewer

/** The outside viewer's back interstitial failing to load (kind 0): nothing to do, the exit goes on without it. */
class AdEventCallback(val kind: Int) : () -> Unit {
    override fun invoke() = Unit
}
