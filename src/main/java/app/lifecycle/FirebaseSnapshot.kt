/*
 * An immutable value pairing a raw string with an integer source field.
 */
package app.lifecycle

data class FirebaseSnapshot(val raw: String, val source: Int)
