package app.blackfriday.billing

import android.os.CountDownTimer
import app.pdf3.PausableCountDownTimer

/**
 * The running leg of a [PausableCountDownTimer]: counts down what remains, keeps the owner's
 * remaining time current so a later resume continues from there, and hands on ticks and the finish.
 */
class CountDownTimerImpl(
    private val owner: PausableCountDownTimer,
    millisInFuture: Long,
    countDownInterval: Long
) : CountDownTimer(millisInFuture, countDownInterval) {
    override fun onTick(millisUntilFinished: Long) {
        owner.millisRemaining = millisUntilFinished
        owner.onTick(millisUntilFinished)
    }

    override fun onFinish() {
        owner.millisRemaining = 0L
        owner.onFinish()
    }
}
