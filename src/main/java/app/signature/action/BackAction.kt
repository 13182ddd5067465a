package app.signature.action

/**
 * Asks for the create-signature screen; the view model answers with NavigateBackEffect.
 */
object BackAction : ScanAction
