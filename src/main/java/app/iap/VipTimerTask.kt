/*
 * A Runnable that passes its four captured values to TTAppEventLogger.b when run.
 */
package app.iap

import com.tiktok.TikTokBusinessSdk
import com.tiktok.appevents.TTAppEventLogger
import java.util.concurrent.atomic.AtomicBoolean

class VipTimerTask(
    val logger: TTAppEventLogger,
    val flag: AtomicBoolean,
    val callback: TikTokBusinessSdk.TTInitCallback,
    val durationMs: Long,
) : Runnable {
    override fun run() {
        TTAppEventLogger.b(this.logger, this.flag, this.callback, this.durationMs)
    }
}
