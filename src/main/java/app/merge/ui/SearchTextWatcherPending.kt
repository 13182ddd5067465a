/*
 * Routes edits of a search or input field to the one screen picked by kind, casting the held
 * object to that screen's type, so a kind paired with the wrong object fails with a
 * ClassCastException on the first edit. onTextChanged does work only for kind 5, which filters the
 * translation language list, while afterTextChanged handles kinds 2, 3, 6, 9, 11 and 12. Those
 * cover the signature character limit, the search view model, the folder search job, the
 * unlock-PDF list filter and the clear icon of a bare search bar binding. Any other kind passes
 * through both callbacks untouched.
 */
package app.merge.ui

import android.graphics.PorterDuff
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import binding.SearchBarBinding
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.folder.activity.FolderActivity
import com.syneza.cam.scanner.free.activity.sytaFen.activity.PdfLockSearchActivity
import com.syneza.cam.scanner.free.activity.print.activity.PrintSearchActivity
import com.syneza.cam.scanner.free.activity.search.SearchActivity
import com.syneza.cam.scanner.free.activity.signature.activity.CreateSignatureActivity
import com.syneza.cam.scanner.free.activity.unlockPdf.activity.UnlockPdfSearchActivity
import com.syneza.cam.scanner.free.activity.watermark.activity.AddWatermarkActivity
import com.obmeren.translation.model.LanguageModel
import com.obmeren.translation.ui.TranslationActivity
import java.util.Locale
import kotlinx.coroutines.launch
import app.pdf.list.ListFilter
import app.search2.QueryChanged
import app.signature.SignatureDialogFragment
import app.signature.SignatureTextDialog
import ui.AppUtils
import app.util8.ViewUtils
import app.watermark2.TextChanged

// kind selects which screen (and so which type of activity) this watcher serves
/** The kinds of [SearchTextWatcher] whose screens are still out of the build; each moves back there when its screen comes in. */
class SearchTextWatcherPending(@JvmField val activity: Any, @JvmField val kind: Int) : TextWatcher {


    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // No implementation needed
    }

    /**
     * Only kind 5 reacts here; every other kind waits for afterTextChanged or does nothing.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        when (kind) {
            0, 1, 2, 3, 4 -> return

            5 -> {
                val query = s.toString()
                val activity = activity as TranslationActivity
                val adapter = activity.languageAdapter
                if (adapter != null) {
                    val lowerQuery = query.lowercase(Locale.getDefault())
                    // The selection is read from the list still on screen, before it is replaced,
                    // so a language picked under an earlier query stays marked in the new results.
                    val selectedModel = adapter.displayedLanguages.firstOrNull { it.isSelected }
                    // An empty query restores a copy of the full list; otherwise, for example,
                    // "EN" becomes "en" and keeps every model whose name or full_name contains
                    // "en".
                    val filtered: List<LanguageModel> = if (lowerQuery.length == 0) {
                        ArrayList(adapter.allLanguages)
                    } else {
                        adapter.allLanguages
                            .filter { model ->
                                model.name.lowercase(Locale.getDefault()).contains(lowerQuery) ||
                                    model.full_name.lowercase(Locale.getDefault()).contains(lowerQuery)
                            }
                            .map { model ->
                                // keep the previously selected language marked in the filtered list
                                if (selectedModel != null && model.code == selectedModel.code) {
                                    // This sets the flag on the same object that allLanguages
                                    // holds, so the mark also stays in the full list.
                                    model.isSelected = true
                                }
                                model
                            }
                    }
                    // The list is swapped first, then the empty state is reported from it, and
                    // only then does the adapter redraw.
                    adapter.displayedLanguages = filtered
                    adapter.onEmptyResult(filtered.isEmpty())
                    adapter.notifyDataSetChanged()
                }
                // A non-empty query shows the clear icon and returns, leaving the toolbar icon's
                // tint as it is; only an empty query tints it dark grey and hides the clear icon.
                if (query.length > 0) {
                    AppUtils.show(activity.binding.crossIvSearch)
                    return
                }
                activity.binding.searchToolbarIv.setColorFilter(
                    ContextCompat.getColor(activity, R.color.dark_grey),
                    PorterDuff.Mode.SRC_IN
                )
                AppUtils.hide(activity.binding.crossIvSearch)
            }

            6, 7, 8, 9, 10, 11, 12, 13 -> Unit

            else -> {} // moved back to SearchTextWatcher.kt (kind 14)
        }
    }

    override fun afterTextChanged(s: Editable?) {
        when (kind) {


            2 -> {
                val activity = activity as SignatureDialogFragment
                // A null Editable counts as zero characters.
                val charCount = s?.length ?: 0
                // isBusy makes the toast show once per crossing of the limit: 39 to 40 toasts, 41
                // stays quiet, and dropping back to 39 resets the flag so reaching 40 again toasts
                // again.
                if (charCount >= 40) {
                    if (!activity.isBusy) {
                        activity.isBusy = true
                        val message = activity.getString(R.string.max_character_limit_reached, 40)
                        AppUtils.showCustomToast(activity.requireContext(), message, isShort = true)
                    }
                } else {
                    activity.isBusy = false
                }
                // Runs after every edit, whichever branch of the limit check was taken.
                activity.updateDoneButton()
                activity.updateUndoRedoTint()
            }

            3 -> {
                val activity = activity as SignatureTextDialog
                val charCount = s?.length ?: 0
                // Same once-per-crossing limit of 40 as kind 2, kept by the dirty flag, but with
                // no button updates afterwards.
                if (charCount >= 40) {
                    if (!activity.dirty) {
                        activity.dirty = true
                        val message = activity.getString(R.string.max_character_limit_reached, 40)
                        AppUtils.showCustomToast(activity.requireContext(), message, isShort = true)
                    }
                } else {
                    activity.dirty = false
                }
            }

            // 1 (the filter screen's watermark text) is in SearchTextWatcher.
            6 -> {
                val activity = activity as SearchActivity
                // While updatingText is true, the edit sends no QueryChanged event.
                if (activity.updatingText) return
                val query = s?.toString().orEmpty()
                activity.viewModel.onEvent(QueryChanged(query))
            }

            9 -> {
                val query = s?.toString().orEmpty()
                val activity = activity as FolderActivity
                val iv_cross = activity.binding.searchBar.crossIv
                iv_cross.visibility = if (query.isNotEmpty()) View.VISIBLE else View.INVISIBLE
                // The previous search job is cancelled before the next starts, so a search for an
                // older query does not keep running beside the latest one.
                activity.refreshJob?.cancel()
                // Launched in the activity's lifecycle scope, so the search is also cancelled when
                // the activity is destroyed.
                activity.refreshJob = activity.lifecycleScope.launch {
                    activity.searchFolders(query)
                }
            }

            // kind 5 only reacts in onTextChanged
            5 -> Unit

            // 0 moved back to SearchTextWatcher.kt.
            // 10 moved back to SearchTextWatcher.kt.
            12 -> {
                val query = s.toString()
                val activity = activity as UnlockPdfSearchActivity

                // An empty query switches off the search icon tint and hides the clear icon; a
                // non-empty query only shows the clear icon and does not restore the tint here.
                if (query.isEmpty()) {
                    // Disable search icon tint
                    ViewUtils.tintSearchIcon(
                        activity,
                        enabled = false,
                        activity.mBinding.searchBar.searchToolbarIv
                    )

                    // Hide cross icon
                    ViewUtils.postInvisible(activity.mBinding.searchBar.crossIv)
                } else {
                    // Show cross icon (clear/remove)
                    ViewUtils.postVisible(activity.mBinding.searchBar.crossIv)
                }

                // Apply the filtering logic
                activity.pdfUnlockSearchAdapter?.let { ListFilter(1, it).filter(query) }
            }
            4 -> Unit // moved back to SearchTextWatcher

            11 -> {
                // For kind 11 the held object is the search bar binding itself, not an activity.
                val binding = activity as SearchBarBinding
                if (s.toString().length > 0) {
                    // Show cross icon (clear/remove)
                    ViewUtils.postVisible(binding.crossIv)
                } else {
                    // Hide cross icon
                    ViewUtils.postInvisible(binding.crossIv)
                }
            }

            else -> {} // moved back to SearchTextWatcher.kt (kinds 8, 14)
        }
    }

}
