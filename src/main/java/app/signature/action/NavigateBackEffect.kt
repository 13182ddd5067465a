package app.signature.action

/**
 * The effect that BackAction gives; the screen opens the create-signature screen on it.
 */
object NavigateBackEffect : ScanEffect
