package app.text

/** The end of a data class's toString with a Boolean last field (R8 pulled it out of its callers). */
object BooleanToStringHelper {
    @JvmStatic
    fun appendToString(builder: StringBuilder, value: Boolean, end: String): String {
        builder.append(value)
        builder.append(end)
        return builder.toString()
    }
}
