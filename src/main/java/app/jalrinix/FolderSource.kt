package app.jalrinix

/**
 * The new-feature banner's taps (missing; written from `NewFeatureBanner.inflateAndShow`): kind 1, the
 * call to action, hands the shown feature to the banner's handler and ends the banner; kind 2, the
 * close, ends it.
 */
class FolderSource(private val banner: NewFeatureBanner, private val kind: Int) : () -> Unit {
    override fun invoke() {
        if (kind == 1) {
            val state = banner.viewModel.stateFlow.value
            state.arrangement.getOrNull(state.currentIndex)?.let { banner.onCtaClicked(it) }
        }
        banner.viewModel.animator?.cancel()
    }
}
