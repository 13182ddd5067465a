package app.config

/**
 * How often the More sheet shows the "tell us" card, from the remote config's `tell_us_card_display` (default -2):
 * -2 at most once a day, -1 every time, 0 never, any other value after that many skipped opens (COUNTER).
 */
enum class TellUsCardDisplay(val value: Int) {
    DAILY(-2), ALWAYS(-1), NEVER(0), COUNTER(1);

    companion object {
        fun fromValue(value: Int): TellUsCardDisplay = entries.firstOrNull { it.value == value && it != COUNTER } ?: COUNTER
    }
}
