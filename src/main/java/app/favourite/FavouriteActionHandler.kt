/*
 * Serves as a three-argument callback for FavouriteActivity whose kind chooses its role. Kind 0
 * handles list item actions: it passes the item and its FavouriteAction to the activity only while
 * FeatureFlags.enabled is set, and calls resetFlagDelayed first. Any other kind handles a dialog
 * result: it hides the soft keyboard and, on a positive result with a file, opens that file's path
 * in the activity's split-pages screen.
 */
package app.favourite

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import app.callbacks.FeatureFlags
import app.pdf3.DialogResult
import com.syneza.cam.scanner.free.activity.favourite.FavouriteActivity
import java.io.File

class FavouriteActionHandler(
    val activity: FavouriteActivity,
    val kind: Int,
) : Function3<Any, Any?, Any?, Unit> {
    override fun invoke(p1: Any, p2: Any?, p3: Any?) {
        when (kind) {
            0 -> {
                val clickType = p2 as FavouriteAction
                // The position is only cast, which checks that the third argument is an Int.
                p3 as Int
                // When the flag is off the action is dropped without any call to the activity.
                if (FeatureFlags.enabled) {
                    FeatureFlags.resetFlagDelayed()
                    activity.handleItemAction(p1, clickType)
                }
            }
            else -> {
                val result = p1 as DialogResult
                val file = p2 as File?
                p3 as String
                // The keyboard is hidden from the focused view's window before the result is
                // handled, whatever the result is; with no focused view nothing is hidden.
                val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                val currentFocusedView: View? = activity.window.currentFocus
                currentFocusedView?.let {
                    imm.hideSoftInputFromWindow(it.windowToken, 0) // Use 0 to hide without forcing
                }
                when (result) {
                    DialogResult.ACTION_POSITIVE -> {
                        // A positive result with a null file does nothing.
                        if (file != null) {
                            val file1 = file.path
                            if (file1 != null) {
                                activity.openSplitPages(file1)
                            }
                        }
                    }

                    DialogResult.Cancel -> Unit
                    DialogResult.Dismiss -> Unit
                    else -> Unit
                }
            }
        }
    }
}
