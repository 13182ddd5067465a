package app.prefs.usecase

import preferences.PrefsStore

/**
 * Holds the store only; it declares no members of its own.
 */
class ObservePrefsChanges(val repository: PrefsStore)
