package app.iap2

import app.sytafen.result.PdfLockMainCallback
import com.syneza.cam.scanner.free.activity.sytaFen.activity.PdfLockMainActivity
import com.syneza.cam.scanner.free.activity.iap.main.IapMainActivity
import com.syneza.cam.scanner.free.activity.iap.onboarding.IapOnboardingV1Activity
import app.iap.onboarding.V1ExitHandler

/**
 * Work posted to the main thread for a screen; kind picks it. Kind 18: after the lock list hands
 * its PDF on behind a shown ad, it opens the remove-ads paywall (PdfLockMainCallback case 1), as
 * the unlock list does in the same place.
 */
class DelayedRunnable(private val activity: Any, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            // Kind 0: the main paywall's close icon shows once its delay has passed.
            0 -> CloseButtonHandler.forSplash(activity as IapMainActivity)(activity)
            // Kind 5: the onboarding V1 paywall's close icon shows once its delay has passed.
            5 -> V1ExitHandler(activity as IapOnboardingV1Activity, 2)(activity)
            18 -> (activity as PdfLockMainActivity).let { PdfLockMainCallback(it, 1).invoke(it) }
        }
    }
}
