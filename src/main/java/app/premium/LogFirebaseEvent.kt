package app.premium

data class LogFirebaseEvent(
    val name: String,
    val params: Map<*, *>
) : android.support.v4.media.session.a_2() {

    /**
     * For an event without parameters; params becomes an empty map.
     */
    constructor(name: String) : this(name, emptyMap<Any?, Any?>())
}
