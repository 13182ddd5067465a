package tasks

import android.content.SharedPreferences
import android.view.View
import androidx.core.os.bundleOf
import app.gallery2.GridPickerDialog
import com.zhihu.matisse.ui.MyGalleryActivity

/**
 * Shows the gallery's one-time tutorial (the grid picker dialog) lined up with the top of [anchor],
 * and remembers that it was shown.
 */
class GalleryTutorialRunnable(
    private val activity: MyGalleryActivity,
    private val prefs: SharedPreferences,
    private val anchor: View,
    private val kind: Int
) : Runnable {
    override fun run() {
        if (activity.isFinishing || activity.supportFragmentManager.isStateSaved) return
        val loc = IntArray(2)
        anchor.getLocationOnScreen(loc)
        GridPickerDialog().apply { arguments = bundleOf("arg_grid_top_y" to loc[1]) }
            .show(activity.supportFragmentManager, "gallery_tutorial")
        prefs.edit().putBoolean("gallery_tutorial_shown", true).apply()
    }
}
