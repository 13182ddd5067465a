/*
 * Abstract countdown that can be paused and resumed. Each resume starts a fresh CountDownTimerImpl
 * for millisRemaining at countDownInterval and passes this object along, and pause cancels it. It
 * starts paused with no timer, so resume must run before pause.
 */
package app.pdf3;

import app.blackfriday.billing.CountDownTimerImpl;

public abstract class PausableCountDownTimer {
    public final long countDownInterval;
    public long millisRemaining;
    public CountDownTimerImpl timer = null;
    public boolean paused = true;

    public abstract void onFinish();

    public abstract void onTick(long millisUntilFinished);

    public PausableCountDownTimer(long millisInFuture, long countDownInterval) {
        this.countDownInterval = countDownInterval;
        this.millisRemaining = millisInFuture;
    }

    public final void stop() {
        CountDownTimerImpl countDownTimerImpl = this.timer;
        if (countDownTimerImpl != null) {
            countDownTimerImpl.cancel();
        }
        this.millisRemaining = 0L;
    }

    public final void pause() {
        if (this.paused) {
            // Pausing twice, or before the first resume, throws here, and this check also keeps a
            // null timer from being reached.
            throw new IllegalStateException("CountDownTimerPausable is already in pause state, start counter before pausing it.");
        }
        this.timer.cancel();
        this.paused = true;
    }

    public final synchronized void resume() {
        // Resuming a running timer does nothing, so no second timer is started.
        if (this.paused) {
            CountDownTimerImpl countDownTimerImpl = new CountDownTimerImpl(this, this.millisRemaining, this.countDownInterval);
            this.timer = countDownTimerImpl;
            countDownTimerImpl.start();
            this.paused = false;
        }
    }
}
