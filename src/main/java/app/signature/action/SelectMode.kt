/*
 * Action asking for the given ActionType to become the active mode.
 */
package app.signature.action

data class SelectMode(val mode: ActionType) : ScanAction
