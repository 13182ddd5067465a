/*
 * Drives four RollingDigitColumn views from an Android CountDownTimer. Each tick passes the
 * remaining milliseconds to AppUtils.updateCountdownDigits with animation. The finish sets all
 * columns to zero and then calls onFinished, whose RuntimeExceptions are swallowed.
 */
package app.pdf3

import android.os.CountDownTimer
import android.os.Looper
import com.syneza.cam.scanner.free.views.widget.RollingDigitColumn
import utils.AppUtils

class CountdownDigitsTimer(
    millisInFuture: Long,
    countDownInterval: Long,
    private val firstColumn: RollingDigitColumn,
    private val secondColumn: RollingDigitColumn,
    private val thirdColumn: RollingDigitColumn,
    private val fourthColumn: RollingDigitColumn,
    private val onFinished: () -> Unit,
) : CountDownTimer(millisInFuture, countDownInterval) {
    override fun onTick(millisRemaining: Long) {
        // Callbacks that arrive off the main looper are dropped, because this code updates the
        // digit views.
        if (Looper.myLooper() != Looper.getMainLooper()) return
        // Negative remaining time is clamped to 0, so the digits never receive a negative value.
        val safeMs = if (millisRemaining < 0L) 0L else millisRemaining
        AppUtils.updateCountdownDigits(
            firstColumn,
            secondColumn,
            thirdColumn,
            fourthColumn,
            safeMs,
            animate = true
        )
    }

    override fun onFinish() {
        if (Looper.myLooper() != Looper.getMainLooper()) return
        AppUtils.updateCountdownDigits(
            firstColumn,
            secondColumn,
            thirdColumn,
            fourthColumn,
            0L,
            animate = true
        )
        try {
            onFinished()
        } catch (_: RuntimeException) {
        }
    }
}
