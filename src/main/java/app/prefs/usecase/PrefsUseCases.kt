/*
 * Bundles the preference read, write and observe use cases into one value.
 */
package app.prefs.usecase

data class PrefsUseCases(
    val updatePrefsValue: UpdatePrefsValue,
    val getPrefsValue: GetPrefsValue,
    val observePrefsChanges: ObservePrefsChanges
)
