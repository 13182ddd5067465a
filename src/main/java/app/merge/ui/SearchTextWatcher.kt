package app.merge.ui

import android.graphics.PorterDuff
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import app.editor.action.WatermarkTextChanged
import app.filter.FilterFragment
import app.pdf.list.ListFilter
import app.util8.ViewUtils
import app.util8.ViewUtils.Companion.tintSearchIcon
import com.syneza.cam.scanner.free.activity.sytaFen.activity.PdfLockSearchActivity
import androidx.core.content.ContextCompat
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.signature.activity.CreateSignatureActivity
import com.obmeren.translation.model.LanguageModel
import com.obmeren.translation.ui.TranslationActivity
import java.util.Locale
import com.syneza.cam.scanner.free.activity.print.activity.PrintSearchActivity
import com.syneza.cam.scanner.free.activity.merge.activity.SearchForMergeActivity
import com.syneza.cam.scanner.free.activity.split.activity.SplitSearchActivity
import watermark.ui.AppBindings
import app.translation.language.TranslationUiCallback
import app.ui.AppUtils
import app.watermark2.TextChanged
import com.syneza.cam.scanner.free.activity.watermark.activity.AddWatermarkActivity
import com.syneza.cam.scanner.free.activity.signature.activity.TextEditorActivity


// kind selects which screen (and so which type of activity) this watcher serves
class SearchTextWatcher(@JvmField val activity: Any, @JvmField val kind: Int) : TextWatcher {


    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // No implementation needed
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        when (kind) {
            5 -> {
                val query = s.toString()
                val activity = activity as TranslationActivity
                val adapter = activity.adapter
                if (adapter != null) {
                    val lowerQuery = query.lowercase(Locale.getDefault())
                    val selectedModel = (adapter.items as List<LanguageModel>).firstOrNull { it.isSelected }
                    // An empty query restores every language as a new list, so later reassignments
                    // of the shown list do not touch the full one.
                    val filtered: List<LanguageModel> = if (lowerQuery.length == 0) {
                        ArrayList(adapter.sourceData as List<LanguageModel>)
                    } else {
                        (adapter.sourceData as List<LanguageModel>)
                            .filter { model ->
                                model.name.lowercase(Locale.getDefault()).contains(lowerQuery) ||
                                    model.full_name.lowercase(Locale.getDefault()).contains(lowerQuery)
                            }
                            .map { model ->
                                // keep the previously selected language marked in the filtered list
                                if (selectedModel != null && model.code == selectedModel.code) {
                                    // This sets isSelected on the shared model objects in
                                    // full list, not on copies, so the mark stays on those
                                    // objects after the query is cleared.
                                    model.isSelected = true
                                }
                                model
                            }
                    }
                    adapter.items = filtered
                    // The empty-result state is reported before the list is redrawn.
                    (adapter.callback as TranslationUiCallback).invoke(filtered.isEmpty())
                    adapter.notifyDataSetChanged()
                }
                // A non-empty query shows the cross and returns, so the icon tint is reset to
                // dark_grey only for an empty query.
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
            14 -> {
                val activity = activity as PdfLockSearchActivity
                // The lock search's clear button is its cross icon.
                if (count > 0) {
                    ViewUtils.postVisible(activity.mBinding.extraBinding.tertiary as View)
                } else {
                    ViewUtils.postInvisible(activity.mBinding.extraBinding.tertiary as View)
                }
            }
            else -> {} // the other kinds wait in SearchTextWatcherPending.kt
        }
    }

    override fun afterTextChanged(s: Editable?) {
        // Kind 5 reacts in onTextChanged; the other kinds wait in SearchTextWatcherPending.kt.
        when (kind) {
            1 -> {
                val activity = activity as FilterFragment
                val inputText = s?.toString().orEmpty()
                val currentText = activity.getState().uiState.value.watermark?.text.orEmpty()

                // Dispatch only when the field differs from the watermark text held in the state,
                // so writing that same text into the field causes no dispatch.
                if (inputText != currentText) {
                    activity.getState().handleIntent(WatermarkTextChanged(inputText), null)
                }
            }
            8 -> {
                val activity = activity as TextEditorActivity
                val count = s?.length ?: 0
                // isEdited gates the toast the same way: once on reaching 40, and again only after
                // the length falls below 40.
                if (count >= 40) {
                    if (!activity.isEdited) {
                        activity.isEdited = true
                        val message = activity.getString(R.string.max_character_limit_reached, 40)
                        AppUtils.showCustomToast(activity, message, true)
                    }
                } else {
                    activity.isEdited = false
                }
            }

            13 -> {
                val activity = activity as AddWatermarkActivity
                // This is set on every edit, whether or not the limit is reached.
                activity.hasSelectedImage = true
                val viewModel = activity.viewModel
                val textLength = s?.length ?: 0

                // Above maxLength the text is not sent to the view model. With maxLength 20,
                // the last TextChanged carries at most 20 characters. The toast shows once per
                // crossing, and the flag is reset only when the text drops back below the limit.
                if (textLength >= viewModel.maxLength) {
                    if (textLength == viewModel.maxLength) viewModel.handleAction(TextChanged(s?.toString().orEmpty()))
                    if (!viewModel.limitToastShown) {
                        viewModel.limitToastShown = true
                        val msg = activity.getString(R.string.watermark_character_limit_reached, viewModel.maxLength)
                        AppUtils.showCustomToast(activity, msg, true)
                    }
                } else {
                    viewModel.limitToastShown = false
                    viewModel.handleAction(TextChanged(s?.toString().orEmpty()))
                }
            }
            14 -> {
                val query = s.toString()
                val activity = activity as PdfLockSearchActivity
                if (query.isEmpty()) {
                    // Disable search icon tint
                    activity.tintSearchIcon(false, activity.mBinding.extraBinding.quinary as ImageView)
                    ViewUtils.postInvisible(activity.mBinding.extraBinding.tertiary as View)
                } else {
                    ViewUtils.postVisible(activity.mBinding.extraBinding.tertiary as View)
                }
                // Apply the filtering logic (the adapter exists only with storage permission)
                runCatching { activity.pdfLockSearchAdapter }.getOrNull()?.let { ListFilter(3, it).filter(query) }
            }
            0 -> {
                val query = s.toString()
                val activity = activity as SearchForMergeActivity

                if (query.isEmpty()) {
                    // Disable search icon tint
                    activity.tintSearchIcon(
                        false,
                        activity.mBinding.extraBinding.quinary as ImageView
                    )

                    // Hide cross icon
                    ViewUtils.postInvisible(activity.mBinding.extraBinding.tertiary as View)
                } else {
                    // Show cross icon (clear/remove)
                    ViewUtils.postVisible(activity.mBinding.extraBinding.tertiary as View)
                }

                // Apply the filtering logic
                ListFilter(0, activity.searchPdfAdapter).filter(query)
            }
            10 -> {
                val query = s.toString()
                val activity = activity as SplitSearchActivity

                if (query.isEmpty()) {
                    // Disable search icon tint
                    activity.tintSearchIcon(false, activity.mBinding.extraBinding.quinary as ImageView)

                    // Hide cross icon
                    ViewUtils.postInvisible(activity.mBinding.extraBinding.tertiary as View)
                } else {
                    // Show cross icon (clear/remove)
                    ViewUtils.postVisible(activity.mBinding.extraBinding.tertiary as View)
                }

                // Apply the filtering logic
                ListFilter(1, activity.splitSearchAdapter).filter(query)
            }
            4 -> {
                val query = s.toString()
                val activity = activity as PrintSearchActivity

                if (query.isEmpty()) {
                    // Hide cross icon
                    ViewUtils.postInvisible((activity.mBinding.quinary as AppBindings).quinary as ImageView)
                } else {
                    // Show cross icon (clear/remove)
                    ViewUtils.postVisible((activity.mBinding.quinary as AppBindings).quinary as ImageView)
                }

                // Apply the filtering logic
                ListFilter(1, activity.printSearchAdapter).filter(query)
            }
            7 -> {
                val activity = activity as CreateSignatureActivity
                val charCount = s?.length ?: 0
                // isReady doubles as "limit toast already shown". At 40 characters the toast
                // appears once, at 41 it stays silent, and dropping to 39 clears the flag so the
                // next crossing shows it again.
                if (charCount >= 40) {
                    if (!activity.isReady) {
                        activity.isReady = true
                        val message = activity.getString(R.string.max_character_limit_reached, 40)
                        AppUtils.showCustomToast(activity, message, true)
                    }
                } else {
                    activity.isReady = false
                }

                // The buttons and tints refresh on every edit, including edits at or over the
                // limit.
                activity.updateConfirmButton()
                activity.updateIconTints()
            }
            else -> {}
        }
    }
}
