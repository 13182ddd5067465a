package app.pages

import app.pdf3.DialogUtils
import com.syneza.cam.scanner.free.activity.pages.PagesActivity

/**
 * Callback passed to dialogs. Types 0 and 1 show primaryNotice, while 4 and any unknown type show
 * secondaryNotice. Types 2 and 3 only invalidate CachedReferenceHolder when fromScreen is
 * search_screen.
 */
/** [PagesRunnable]'s storage notices (4 and other types), waiting for DialogUtils.showNotice's secondaryNotice; they move back when it comes in. */
class PagesRunnablePending(
    @JvmField val activity: PagesActivity,
    @JvmField val type: Int,
) : Function0<Unit> {
    override fun invoke() {
        when (type) {
            0, 1, 2, 3 -> {} // in PagesRunnable

            4 -> {
                DialogUtils.showNotice(activity, activity.secondaryNotice)
            }

            else -> {
                DialogUtils.showNotice(activity, activity.secondaryNotice)
            }
        }
    }
}
