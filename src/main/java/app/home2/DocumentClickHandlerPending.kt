package app.home2

import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.lifecycleScope
import app.documents4.EnterSelectionMode
import app.documents4.OpenDocument
import app.documents4.ToggleDocumentFavorite
import app.documents4.ToggleItemSelection
import app.pdf3.DialogResult
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import com.syneza.cam.scanner.free.utils.EventsTree
import java.io.File

/** The kind 0 (dialog result) of [DocumentClickHandler], whose helpers are still out of the build; it moves back there when they come in. */
class DocumentClickHandlerPending(
    private val owner: HomeFragment,
    private val kind: Int
) : Function3<Any?, Any?, Any?, Unit> {
    /**
     * kind 0 takes a dialog result (DialogResult, File?, String). Any other kind takes a list item
     * event (MyDocument, action String, Int position). Mismatched argument types throw
     * ClassCastException.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?) {
        when (kind) {
            0 -> {
                // Hide keyboard
                val dialogResult = p1 as DialogResult
                val file = p2 as File?
                val password = p3 as String
                val activity = owner.requireActivity()
                val imm = activity.getSystemService("input_method") as InputMethodManager
                // When nothing has focus, a new unattached View is used, and its window token is
                // null.
                val view = activity.currentFocus ?: View(activity)
                imm.hideSoftInputFromWindow(view.windowToken, 0)

                // Handle result
                when (dialogResult) {
                    DialogResult.NONE -> {
                        // A null file leaves NONE with nothing to open.
                        if (file != null) {
                            owner.openSplitPages(file.path ?: return)
                        }
                    }
                    DialogResult.PASSWORD_DIALOG,
                    DialogResult.CONFIRM_PDF_SPLIT -> {
                    }
                }
            }
            // The list's share is in DocumentClickHandler.kt.
        }
    }
}
