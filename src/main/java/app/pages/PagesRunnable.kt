package app.pages

import app.cachedref.CachedReferenceHolder
import app.pdf3.openAppSettings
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
            // The camera's go-to-settings card (showNotice is openAppSettings; primaryNotice is the launcher whose
            // result, PagesResultHandler 2, opens the camera once it is allowed).
            0 -> {
                activity.openAppSettings(activity.saveLauncher)
            }

            1 -> {
                activity.openAppSettings(activity.saveLauncher)
            }

            2 -> {
                if (activity.userFrom == "search_screen") {
                    CachedReferenceHolder.invalidate()
                }
            }

            3 -> {
                if (activity.userFrom == "search_screen") {
                    CachedReferenceHolder.invalidate()
                }
            }

            // The storage go-to-settings card (secondaryNotice is settingsLauncher, whose result, PagesResultHandler 1,
            // runs the export again).
            4 -> {
                activity.openAppSettings(activity.settingsLauncher)
            }

            else -> {
                activity.openAppSettings(activity.settingsLauncher)
            }
        }
    }
}
