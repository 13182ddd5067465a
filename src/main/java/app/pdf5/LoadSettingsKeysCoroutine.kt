/*
 * Keeps the view model's list type, sort type and sort order in step with three preference keys,
 * applying each key's new value as it changes.
 */
package app.pdf5

import kotlinx.coroutines.flow.collectLatest

suspend fun loadSettingsKeysCoroutine(viewModel: HomeViewModel) {
    // collectLatest drops handling of an older key when a newer one arrives; each value is read
    // with false passed to getValue and cast to Boolean, so a stored non-Boolean value throws.
    viewModel.prefsUseCases.observePrefsChanges.observeKeys(
        setOf("universal_list_type", "universal_sort_type", "universal_asec_type")
    ).collectLatest { prefKey ->
            when (prefKey) {
                "universal_list_type" -> viewModel.setListType(viewModel.prefsUseCases.getPrefsValue.getValue(false, prefKey) as Boolean)
                "universal_sort_type" -> viewModel.setSortType(viewModel.prefsUseCases.getPrefsValue.getValue(false, prefKey) as Boolean)
                "universal_asec_type" -> viewModel.setSortOrder(viewModel.prefsUseCases.getPrefsValue.getValue(false, prefKey) as Boolean)
            }
        }
}
