/*
 * Effect that carries an event name and params; the one-argument constructor sends an empty map.
 */
package app.premium

data class LogFirebaseEvent(
    val name: String,
    val params: Map<*, *>
) : app.core.BaseEffect() {

    constructor(name: String) : this(name, emptyMap<Any?, Any?>())
}
