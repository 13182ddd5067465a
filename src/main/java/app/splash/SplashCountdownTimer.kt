package app.splash

import app.pdf3.isFirstSessionCompleted
import app.iap.dialog.IapTimerSheet
import app.logging.Logger3
import app.pdf3.PausableCountDownTimer
import com.syneza.cam.scanner.free.activity.splash.SplashActivity

/**
 * Countdown with a one-second tick whose behaviour is chosen by [kind]:
 * 0 is the splash ceiling of a [SplashActivity], 1 shows "mm:ss" on an
 * [IapTimerSheet], any other value runs the target as the ceiling action of a SplashIapController.
 */
class SplashCountdownTimer(
    private val kind: Int,
    millis: Long,
    private val target: Any,
) : PausableCountDownTimer(millis, 1000) {

    /**
     * Shortcut for kind 1, with the sheet as target.
     */
    constructor(sheet: IapTimerSheet, millisUntilFinished: Long) : this(1, millisUntilFinished, sheet)

    override fun onTick(millisUntilFinished: Long) {
        when (kind) {
            // Kind 0 and other kinds act only in onFinish.
            0 -> {}
            1 -> {
                // The target type must match kind. A mismatch throws ClassCastException here and
                // in onFinish.
                val holder = (target as IapTimerSheet).timerText
                // Integer division drops the partial second, so 65999 ms shows as 01:05.
                val secs = millisUntilFinished / 1000
                val min = secs / 60
                val sec = secs % 60
                val text = String.format("%02d:%02d", min, sec)
                holder.value = text
            }
            else -> {}
        }
    }

    override fun onFinish() {
        when (kind) {
            0 -> {
                val activity = target as SplashActivity
                // The splash wait is capped: the flow moves on unless the activity is already gone.
                if (!activity.isFinishing && !activity.isDestroyed) {
                    Logger3.d("Splash ceiling reached \u2192 proceeding")
                    activity.showLanguageScreen("splash_ceiling", isFirstSessionCompleted(activity))
                }
            }
            1 -> (target as IapTimerSheet).onTimerFinished?.invoke()
            // The ceiling of a SplashIapController: its onCeilingReached, handed in as the target.
            else -> (target as () -> Unit).invoke()
        }
    }
}
