package app.pages

import com.syneza.cam.scanner.free.activity.pages.PagesActivity

/**
 * Callback passed to dialogs. Types 0 and 1 show primaryNotice, while 4 and any unknown type show
 * secondaryNotice. Types 2 and 3 only invalidate CachedReferenceHolder when fromScreen is
 * search_screen.
 */
class PagesRunnable(
    @JvmField val activity: PagesActivity,
    @JvmField val type: Int,
) : Function0<Unit> {
    override fun invoke() {
        when (type) {
            else -> {} // every type waits in PagesRunnablePending.kt: the notices (DialogUtils.showNotice) and the search screen's refresh (CachedReferenceHolder.invalidate)
        }
    }
}
