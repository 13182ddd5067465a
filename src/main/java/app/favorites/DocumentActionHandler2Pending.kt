/*
 * Acts on the option picked from a favourite document's sheet. Only kind 0 does anything: the
 * value becomes a DocOption and the host activity is needed. OPEN and SELECT_PDF both first
 * confirm that the file at dataPath still exists, and drop the entry through the view model if it
 * is gone. OPEN then opens the path, SELECT_PDF saves the item id and starts AllPdfActivity, and
 * MORE shows the file options sheet.
 */
package app.favorites

import app.pdf3.openPdfPath
import android.content.Intent
import android.content.SharedPreferences
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceManager
import app.doc.DocOption
import app.documents4.DeletePdf
import app.model.ImageItem
import app.ui.AppUtils
import app.view.ViewFinder
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.merge.activity.AllPdfActivity
import java.io.File

/**
 * [DocumentActionHandler2]'s kind 0 options still out of the build: they switch on another version's DocOption (the
 * sheet sends app.options.DocumentOption) and call forms in no file (ViewFinder.BottomFileOption).
 */
class DocumentActionHandler2Pending(
    private val fragment: FavoritesFragment,
    private val document: ImageItem,
    private val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                // A value that is not a DocOption makes this cast throw before any check runs.
                val option = value as DocOption
                // With no host activity the option is dropped silently and nothing is shown.
                val activity = fragment.homeActivity ?: return Unit

                fun showError(text: String) {
                    AppUtils.showCustomToast(activity, text, true)
                }

                when (option) {
                    // RENAME is in DocumentActionHandler2.

                    DocOption.OPEN -> {
                        // The path string is checked on disk each time, so a file deleted outside
                        // the app is caught here rather than by the viewer.
                        if (!File(document.dataPath.toString()).exists()) {
                            showError(activity.getString(R.string.pdf_not_exist))
                            fragment.getViewModel()
                                .onAction(DeletePdf(fragment.requireContext(), document))
                            // Returning here leaves invoke entirely, so a missing file is never
                            // opened.
                            return Unit
                        }
                        openPdfPath(activity, document.dataPath.toString(), false)
                    }

                    DocOption.SELECT_PDF -> {
                        if (!File(document.dataPath.toString()).exists()) {
                            showError(activity.getString(R.string.pdf_not_exist))
                            fragment.getViewModel()
                                .onAction(DeletePdf(fragment.requireContext(), document))
                            return Unit
                        }
                        val preferences: SharedPreferences =
                            PreferenceManager.getDefaultSharedPreferences(fragment.requireContext())
                        // The item id is written before AllPdfActivity starts. apply() writes to
                        // disk asynchronously, but the in-memory value is visible to readers right
                        // away.
                        preferences.edit().putInt("pdf_file_id", document.itemId).apply()
                        val intent = Intent(activity, AllPdfActivity::class.java)
                        intent.putExtra("from", "COMMON")
                        activity.startActivity(intent)
                    }

                    // SPLIT_PAGE, SET_PASSWORD (LOCK), REMOVE_PASSWORD (UNLOCK) and COMPRESS are in DocumentActionHandler2.

                    DocOption.MORE -> {
                        // Only passwordProtected equal to 1 passes "protected"; 0 or any other
                        // value passes null.
                        ViewFinder.BottomFileOption(
                            fragment.requireActivity() as AppCompatActivity,
                            document.dataPath,
                            if (document.passwordProtected == 1) "protected"
                            else null,
                            true,
                            null
                        )
                    }
                }
            }
        }
        // Every path, including kinds other than 0, returns Unit.
        return Unit
    }
}
