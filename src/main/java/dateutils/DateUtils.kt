package dateutils

import java.util.Calendar

object DateUtils {
    /** True when the two instants fall on different calendar days in the device's time zone. */
    @JvmStatic
    fun isDifferentDay(first: Long, second: Long): Boolean {
        val a = Calendar.getInstance().apply { timeInMillis = first }
        val b = Calendar.getInstance().apply { timeInMillis = second }
        return a.get(Calendar.YEAR) != b.get(Calendar.YEAR) ||
            a.get(Calendar.DAY_OF_YEAR) != b.get(Calendar.DAY_OF_YEAR)
    }
}
