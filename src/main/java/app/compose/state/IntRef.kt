package app.compose.state

/**
 * A mutable Int box whose toString adds its hash code in hexadecimal.
 */
class IntRef(var element: Int = 0) {
    /** Returns a string representation of the object. */
    public override fun toString(): String = "IntRef(element = $element)@${hashCode().toString(16)}"
}
