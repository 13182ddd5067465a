package app.favorites

class EffectCollector(private val fragment: FavoritesFragment) {
    suspend fun collect() {
        // Plain collect, so every effect is handled in order and none is dropped for a newer one.
        fragment.viewModel.effectFlow.collect {
            fragment.handleEffect(it)
        }
    }
}
