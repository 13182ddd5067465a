package app.blackfriday.billing

import android.os.CountDownTimer
import java.util.Calendar

/**
 * The offer screen's countdown: every second it hands [onTick] the hours, minutes and seconds left until
 * the end of the day, two digits each, and calls [onFinish] at midnight.
 */
class PromoTimer(
    private val onTick: (String, String, String) -> Any,
    private val onFinish: () -> Any?,
) : CountDownTimer(millisUntilMidnight(), 1000L) {

    override fun onTick(millisUntilFinished: Long) {
        val totalSeconds = millisUntilFinished / 1000
        onTick("%02d".format(totalSeconds / 3600), "%02d".format(totalSeconds / 60 % 60), "%02d".format(totalSeconds % 60))
    }

    override fun onFinish() {
        onFinish.invoke()
    }

    companion object {
        fun millisUntilMidnight(now: Calendar = Calendar.getInstance()): Long {
            val midnight = (now.clone() as Calendar).apply {
                add(Calendar.DAY_OF_YEAR, 1)
                set(Calendar.HOUR_OF_DAY, 0)
                set(Calendar.MINUTE, 0)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
            }
            return midnight.timeInMillis - now.timeInMillis
        }
    }
}
