/*
 * Save request carrying untyped overlay items and whether to write a copy.
 */
package app.signature.action

data class SaveClicked(val overlays: List<*>, val saveAsCopy: Boolean) : ScanAction
