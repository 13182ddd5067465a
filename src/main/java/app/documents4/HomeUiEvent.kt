package app.documents4

/**
 * A one-shot event from the Home view model to HomeActivity (HomeEventHandler): toasts, the delete
 * prompt, export, move, camera launch and the plain Confirm/Cancel/Dismiss answers.
 */
abstract class HomeUiEvent
