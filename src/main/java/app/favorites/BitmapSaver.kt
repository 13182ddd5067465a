package app.favorites

import app.ui.AppUtils
import com.syneza.cam.scanner.free.R

/**
 * Written from its caller ([FileOpenCoroutine], kind 1; no file held it): a PDF that could not be loaded is told.
 */
class BitmapSaver(private val fragment: FavoritesFragment, private val kind: Int) : Runnable {
    override fun run() {
        val activity = fragment.homeActivity ?: return
        AppUtils.showCustomToast(activity, activity.getString(R.string.file_could_not_be_loaded), true)
    }
}
