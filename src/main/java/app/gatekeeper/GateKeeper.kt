/*
 * Pairs a name with a boolean value; equality compares both fields.
 */
package app.gatekeeper

internal data class GateKeeper(val name: String, val value: Boolean)
