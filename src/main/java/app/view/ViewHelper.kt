package app.view

import android.view.View
import com.google.android.material.snackbar.Snackbar
import com.syneza.cam.scanner.free.R

/**
 * Written (no file held it): the flexible update's "downloaded" notice that
 * [app.update.UpdateStatusListener] shows on its screen's layout. It stays until the user taps
 * Restart, which runs [action] (the install, `ActionRunner` 25).
 */
object ViewHelper {
    fun applyAction(view: View, action: () -> Any?) {
        Snackbar.make(view, R.string.update_downloaded, Snackbar.LENGTH_INDEFINITE)
            .setAction(R.string.update_restart) { action() }
            .show()
    }
}
