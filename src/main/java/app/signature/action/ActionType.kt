package app.signature.action

/**
 * The placing mode of the signature screen: nothing, a signature, a text or a date.
 */
enum class ActionType { NONE, SIGN, TEXT, DATE }
