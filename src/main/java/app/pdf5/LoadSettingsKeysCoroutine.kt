package app.pdf5

import kotlinx.coroutines.flow.collectLatest

suspend fun loadSettingsKeysCoroutine(viewModel: HomeViewModel) {
    // Emissions carry only the key; values come from BottomSheet. collectLatest cancels an
    // unfinished handler when a newer key arrives.
    viewModel.prefsUseCases.preferenceStore.observeKeys(
        setOf("universal_list_type", "universal_sort_type", "universal_asec_type")
    ).collectLatest { prefKey ->
            when (prefKey) {
                "universal_list_type" -> viewModel.setListType(BottomSheet.listType)
                "universal_sort_type" -> viewModel.setSortType(BottomSheet.sortType)
                "universal_asec_type" -> viewModel.setSortOrder(BottomSheet.asecType)
            }
        }
}
