package D5

/**
 * Base of the actions that a screen hands to its view model (for example the splash actions
 * handled by `SplashViewModel.onAction`).
 */
abstract class ViewModelAction : app.background.EditorBackground()
