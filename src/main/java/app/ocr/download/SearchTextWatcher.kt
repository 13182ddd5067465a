/*
 * Serves two text fields with one TextWatcher chosen by mode: 0 filters the language sheet as the
 * user types, and any other value copies the edited text into the current OCR result. Only
 * onTextChanged does work; the before and after callbacks are empty for both modes. Filtering
 * rebuilds the adapter's displayedLanguages from its full languages list on every keystroke, so
 * the full list is never changed and a cleared query restores it.
 */
package app.ocr.download

import android.graphics.PorterDuff
import com.syneza.cam.scanner.free.R
import android.text.Editable
import android.text.TextWatcher
import android.widget.ImageView
import androidx.core.content.ContextCompat
import app.ui.AppUtils
import com.obmeren.ocr.activity.model.LanguageModel
import com.obmeren.ocr.activity.ui.OcrActivity
import java.util.Locale

/**
 * mode is only compared with 0; the adapter, sheet binding and OCR model are read from the
 * activity on each change.
 */
class SearchTextWatcher(private val activity: OcrActivity, private val mode: Int) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        when (mode) {
            0 -> {
            }
            else -> {
            }
        }
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        when (mode) {
            0 -> {
                // Search in language list
                val query = s.toString()
                val languageAdapter = activity.languageAdapter
                if (languageAdapter != null) {
                    // Both sides are lowercased with the default locale, so matching ignores case,
                    // e.g. "ENG" matches "English".
                    val lowerQuery = query.lowercase(Locale.getDefault())
                    val languages = languageAdapter.languages
                    val filtered = if (lowerQuery.isEmpty()) {
                        // An empty query copies the whole list, so a cleared field shows every
                        // language.
                        ArrayList(languages)
                    } else {
                        val matches = ArrayList<LanguageModel>()
                        for (model in languages) {
                            val name = model.name.lowercase(Locale.getDefault())
                            val fullName = model.full_name.lowercase(Locale.getDefault())
                            // A substring of either the short name or the full name counts as a
                            // match.
                            if (name.contains(lowerQuery) || fullName.contains(lowerQuery)) {
                                matches.add(model)
                            }
                        }
                        matches
                    }
                    languageAdapter.displayedLanguages = filtered
                    // Lets the adapter switch to its empty state when nothing matches.
                    languageAdapter.onEmptyStateChanged(filtered.isEmpty())
                    languageAdapter.notifyDataSetChanged()
                }
                // Update crossIvSearch based on query
                if (query.isEmpty()) {
                    (activity.languageBottomSheetBinding.searchToolbarIv as ImageView).setColorFilter(ContextCompat.getColor(activity, R.color.black34), PorterDuff.Mode.SRC_IN)
                    // The icon tint and the clear button update even when the adapter is null.
                    AppUtils.makeInvisible(activity.languageBottomSheetBinding.crossIvSearch)
                } else {
                    AppUtils.show(activity.languageBottomSheetBinding.crossIvSearch)
                }
            }
            else -> {
                activity.pdfOcrModel?.let {
                    // Edits are stored only when recognition had found text; otherwise typed text
                    // is not kept.
                    if (it.isTextFound) {
                        // A null CharSequence stores null rather than an empty string.
                        it.ocrText = s?.toString()
                    }
                }
            }
        }
    }

    override fun afterTextChanged(s: Editable?) {
        when (mode) {
            0 -> {
            }
            else -> {
            }
        }
    }
}
