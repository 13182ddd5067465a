package settings

import androidx.lifecycle.ViewModel

/**
 * The settings screen's view model as the Koin factory (app.di3.LambdaDefinitionFactory case 3)
 * builds it: no dependencies, and no members that any caller reads.
 */
class SettingsViewModel : ViewModel()
