/*
 * Turns search-screen callbacks into actions, and the constructor's kind decides what every call
 * does. Kinds 0 and 1 forward a recent-search click or removal to the view model. Kind 2 opens a
 * tapped result. Kind 3 and every other value hand result lists to the activity. Opening a result
 * first records the typed query and logs analytics events. It then has to pass a shared click gate
 * in FeatureFlags before it routes by item type to the internal viewer, the pages screen, the
 * folder screen or a PDF dialog.
 */
package app.documents

import app.pdf3.showSytaFenDialog
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.widget.EditText

import androidx.lifecycle.lifecycleScope

import app.actions.ActivityActionCallback
import app.cache.CachedReferenceHolder
import app.callbacks.FeatureFlags
import app.dialogs.PdfDialogCallback
import app.folder4.FolderWithStats
import app.logging.EventLogger
import app.model.ImageItem
import app.pdf3.FileLoadResult
import app.search2.RecentSearchClicked
import app.search2.RemoveRecentSearch
import app.search2.ResultOpened
import app.ui.AppUtils as ToastUtils
import app.util.AppUtils
import D5.ResetClickRunnable
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.folder.activity.FolderActivity
import com.syneza.cam.scanner.free.activity.internalviewer.InternalViewerActivity
import com.syneza.cam.scanner.free.activity.pages.PagesActivity
import com.syneza.cam.scanner.free.activity.search.SearchActivity
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

import java.lang.ref.WeakReference

/**
 * Search screen callbacks; [kind] selects which callback this instance performs.
 */
class SearchActionHandler(
    private val activity: SearchActivity,
    private val kind: Int
) : (Any?) -> Unit {

    override fun invoke(action: Any?) {
        when (kind) {

            0 -> {
                // The action must be the tapped query as a String; any other type throws
                // ClassCastException.
                activity.viewModel.handleAction(
                    RecentSearchClicked(action as String)
                )
            }

            1 -> {

                // Same String contract as kind 0, wrapped as a removal event instead of a click.
                activity.viewModel.handleAction(
                    RemoveRecentSearch(action as String)
                )
            }

            2 -> {

                val editText = activity.binding.searchToolbar.tvSearch as EditText

                // A null editable becomes an empty string, so the blank check below also covers
                // it.
                val currentText = editText.text?.toString().orEmpty()

                // Blank or whitespace-only text is not recorded as an opened-result query.
                if (currentText.isNotBlank()) {
                    activity.viewModel.handleAction(
                        ResultOpened(currentText)
                    )
                }
                // Both events are logged on every tap, before the click gate, so taps that end up
                // opening nothing are still counted.
                EventLogger.logEvent("a_search_any_pdf_opened")
                EventLogger.logProductionNote("will be logged upon when user open any pdf")

                if (FeatureFlags.clickAllowed) {

                    // Closing the gate first makes later taps skip this whole block until the flag
                    // is true again; a runnable is queued on the main looper to run 300 ms later.
                    FeatureFlags.clickAllowed = false

                    Handler(Looper.getMainLooper()).postDelayed(
                        ResetClickRunnable(26),
                        300L
                    )

                    // An action of any other type opens nothing, yet the gate stays closed.
                    when (action) {

                        is ImageItem -> {
                            // The file at dataPath is loaded asynchronously, and the callback
                            // picks the screen by whether it loaded as an image, as a PDF or
                            // failed.
                            AppUtils.loadFileAsync(activity, action.dataPath.toString()) { result ->
                                when (result) {

                                    FileLoadResult.ImageSuccess -> {
                                        val intent = Intent(activity, InternalViewerActivity::class.java)
                                        intent.putExtra("doc pdf send", action)
                                        intent.putExtra("from", "SEARCH_SCREEN")
                                        intent.putExtra("key_feature_name", "search_screen")
                                        activity.startActivity(intent)
                                    }

                                    FileLoadResult.PdfSuccess -> {
                                        // The dialog needs a live window, so the callback returns
                                        // without showing it when the activity is finishing or
                                        // already destroyed.
                                        if (activity.isFinishing || activity.isDestroyed) return@loadFileAsync

                                        activity.showSytaFenDialog(activity.lifecycleScope,
                                            action,
                                            ActivityActionCallback(activity, 7),
                                            false,
                                            PdfDialogCallback(5),
                                            "search_screen"
                                        )
                                    }

                                    FileLoadResult.Error -> {
                                        ToastUtils.showCustomToast(
                                            activity,
                                            activity.getString(R.string.file_could_not_be_loaded),
                                            true
                                        )
                                    }
                                }
                            }
                        }

                        is MyDocument -> {
                            // A weak reference lets the holder reach this activity without keeping
                            // it from being garbage collected.
                            CachedReferenceHolder.activityRef = WeakReference(activity)
                            // Only this exact doc_type string goes to the internal viewer; any
                            // other value opens the pages screen.
                            if (action.doc_type == "doc type pdf") {
                                val intent = Intent(activity, InternalViewerActivity::class.java)
                                intent.putExtra("user_from", "search_screen")
                                intent.putExtra("doc obj send", action)
                                intent.putExtra("key_feature_name", "search_screen")
                                activity.startActivity(intent)
                            } else {
                                val intent = Intent(activity, PagesActivity::class.java)
                                intent.putExtra("doc obj send", action)
                                intent.putExtra("user_from", "search_screen")
                                activity.startActivity(intent)
                            }
                        }

                        is FolderWithStats -> {
                            val intent = Intent(activity, FolderActivity::class.java)
                            intent.putExtra("extra_folder_id", action.folder.folder_id)
                            intent.putExtra("extra_browse_mode", "MIXED")
                            activity.startActivity(intent)
                        }
                    }
                }
            }

            3 -> {
                // Kind 3 expects a Pair of image items and documents; the element casts are
                // unchecked, so wrong element types only fail later when the items are used.
                val pair = action as Pair<*, *>
                activity.submitItems(
                    pair.first as List<ImageItem>,
                    pair.second as List<MyDocument>,
                )
            }

            else -> {
                // Every kind above 3 or below 0 passes a plain List to the other submitItems
                // overload.
                activity.submitItems(action as List<*>)
            }
        }
    }
}
