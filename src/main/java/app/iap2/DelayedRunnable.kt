package app.iap2

import app.sytafen.result.PdfLockMainCallback
import com.syneza.cam.scanner.free.activity.sytaFen.activity.PdfLockMainActivity

/**
 * Work posted to the main thread for a screen; kind picks it. Kind 18: after the lock list hands
 * its PDF on behind a shown ad, it opens the remove-ads paywall (PdfLockMainCallback case 1), as
 * the unlock list does in the same place.
 */
class DelayedRunnable(private val activity: Any, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            18 -> (activity as PdfLockMainActivity).let { PdfLockMainCallback(it, 1).invoke(it) }
        }
    }
}
