package app.documents4

/** True while a rename dialog is being closed after a selection was cleared. */
data class ActivityLifecycleState(val isRenaming: Boolean)
