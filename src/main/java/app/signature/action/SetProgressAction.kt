package app.signature.action

/**
 * The number of fields placed on the document, as the signature manager counts them.
 */
data class SetProgressAction(val count: Int) : ScanAction
