package app.signature.action

/**
 * Sent after a new signature was created: the view model reloads the saved signatures.
 */
object SaveAction : ScanAction
