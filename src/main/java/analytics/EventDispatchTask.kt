/*
 * Delivers one event with its application id when run: kind 0 hands it to
 * HomeSource.registerEvent, and any other kind turns it into a list with ArrayUtilsKt.toEventList
 * and sends that list under AdConfigManager.CUSTOM_APP_EVENTS through
 * LoadingDialogFragment.sendEvents. Each call first checks FensaTix.isTracked, and any throwable
 * goes to FensaTix.handleCrash instead of leaving run().
 */
package analytics

import app.fensatix.FensaTix
import app.events.AdConfigManager
import app.events.EventForwarder
import app.events.LoadingDialogFragment
import app.util.ArrayUtilsKt
import com.facebook.appevents.e_2

class EventDispatchTask(
    @JvmField val applicationId: String,
    @JvmField val event: e_2,
    @JvmField val kind: Int,
) : Runnable {
    override fun run() {
        val appEvent = event
        val appId = applicationId
        when (kind) {
            0 -> {
                // If FensaTix reports a class as tracked, calls into it are skipped. Throws are
                // passed to FensaTix and never leave run().
                if (FensaTix.isTracked(HomeSource::class.java)) return
                try {
                    HomeSource.registerEvent(appId, appEvent)
                } catch (error: Throwable) {
                    FensaTix.handleCrash(HomeSource::class.java, error)
                }
            }
            else -> {
                // Every non-zero kind lands here, and a tracked EventForwarder skips both the
                // conversion and the send.
                if (FensaTix.isTracked(EventForwarder::class.java)) return
                try {
                    val events = ArrayUtilsKt.toEventList(appEvent)
                    if (FensaTix.isTracked(LoadingDialogFragment::class.java)) return
                    try {
                        LoadingDialogFragment.sendEvents(AdConfigManager.CUSTOM_APP_EVENTS, appId, events)
                    } catch (error: Throwable) {
                        FensaTix.handleCrash(LoadingDialogFragment::class.java, error)
                    }
                } catch (error: Throwable) {
                    // The inner catch takes failures from sendEvents and reports them against
                    // LoadingDialogFragment, so this handler only sees failures from toEventList.
                    FensaTix.handleCrash(EventForwarder::class.java, error)
                }
            }
        }
    }
}
