package callbacks

import app.logging.Logger3

/** Failure callback of a banner request; [kind] names the screen that asked (7: gallery). */
class AppError(val kind: Int) : () -> Unit {
    override fun invoke() {
        Logger3.logger.tag("bannerFailed")
        Logger3.logger.w("banner ad failed to load, screen kind $kind")
    }
}
