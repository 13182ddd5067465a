package app.signature.action

/**
 * Clears the selected saved signature.
 */
object ClearAction : ScanAction
