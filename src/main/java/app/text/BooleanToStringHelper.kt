package app.text

/** The end of a data class's toString with a Boolean last field (R8 pulled it out of its callers). */
object BooleanToStringHelper {
    @JvmStatic
    fun appendToString(builder: StringBuilder, value: Boolean, end: String): String {
        builder.append(value)
        builder.append(end)
        return builder.toString()
    }

    /** The start of a counter: [start], [value] and [end] ("(3 / " for 3), to be ended by the caller. */
    @JvmStatic
    fun startLabel(value: Int, start: String, end: String): StringBuilder = StringBuilder(start).append(value).append(end)
}
