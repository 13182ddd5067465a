package app.documents4

/** Shown to the user as an error toast. */
data class ShowErrorEvent(val message: String) : HomeUiEvent()
