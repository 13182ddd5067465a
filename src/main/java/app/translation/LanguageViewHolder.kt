/*
 * Shows one row of the translation screen's language list and handles taps on it. A tap saves the
 * picked code in default shared preferences as the source or target language, chosen by the
 * activity adapter's hint. It then posts UI runnables to the results layout and has the activity's
 * view model translate the input text with the saved codes.
 */
package app.translation

import android.preference.PreferenceManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.di.DeferredUiAction
import app.translation.language.LanguageSelectedRunnable
import app.translation.language.TranslationUiRunnable
import viewmodel.TranslationViewModel
import app.ui.AppUtils
import com.syneza.cam.scanner.free.utils.EventsTree
import com.syneza.cam.scanner.free.R
import com.obmeren.translation.model.LanguageModel
import com.obmeren.translation.ui.TranslationActivity

class LanguageViewHolder(private val adapter: ListItemAdapter, itemView: View) :
    RecyclerView.ViewHolder(itemView), View.OnClickListener {
    val languageName: TextView?

    val checkIcon: ImageView?

    init {
        languageName = itemView.findViewById<TextView>(R.id.sources_language)
        val parentLayout = itemView.findViewById<ConstraintLayout>(R.id.parentLayout)
        checkIcon = itemView.findViewById<ImageView>(R.id.checkIcon)
        // Only the parent layout gets the listener, so if that view is missing the row ignores
        // taps.
        parentLayout?.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // These casts require ownerOrQuery to be a TranslationActivity and items to be an
        // ArrayList, or they throw.
        val translateActivity: TranslationActivity = adapter.ownerOrQuery as TranslationActivity

        val languages: ArrayList<LanguageModel?> =
            adapter.items as ArrayList<LanguageModel?>
        val position = adapterPosition
        // NO_POSITION means the row is not bound to an adapter item right now, so the tap is
        // dropped.
        if (position == RecyclerView.NO_POSITION) {
            return
        }
        val languageModel: LanguageModel = languages.get(position)!!
        // When offline, the tap only shows a toast and nothing is saved or translated.
        if (!AppUtils.isNetworkAvailable(translateActivity)) {
            AppUtils.showCustomToast(
                translateActivity,
                translateActivity.getString(R.string.no_connection_message),
                true
            )
            return
        }
        val activityAdapter = translateActivity.adapter
        // This checks the activity's own adapter, which also supplies the hint below. Without it
        // or its items, the tap ends before any UI change.
        if (activityAdapter == null || activityAdapter.items == null) {
            return
        }
        AppUtils.show(translateActivity.binding.progressLayout)
        translateActivity.hideInputPanel(false)
        // Posted runnables run later on the UI thread, in the order posted, after this click
        // handler returns.
        translateActivity.binding.resultsLayout.post(TranslationUiRunnable(translateActivity, 0))
        translateActivity.binding.resultsLayout.post(
            DeferredUiAction(
                false,
                translateActivity
            )
        )
        // From saves 'fromLanguage' and posts with 0. To saves 'toLanguage', posts with 1 and logs
        // the language name. Any other hint saves nothing.
        if (translateActivity.adapter?.hint == SelectionMode.From) {
            val prefs = PreferenceManager.getDefaultSharedPreferences(translateActivity)
            prefs.edit().putString("fromLanguage", languageModel.code).apply()
            translateActivity.binding.resultsLayout.post(
                LanguageSelectedRunnable(
                    translateActivity,
                    languageModel, 0
                )
            )
        } else if (translateActivity.adapter?.hint == SelectionMode.To) {
            val prefs = PreferenceManager.getDefaultSharedPreferences(translateActivity)
            prefs.edit().putString("toLanguage", languageModel.code).apply()
            translateActivity.binding.resultsLayout.post(
                LanguageSelectedRunnable(
                    translateActivity,
                    languageModel, 1
                )
            )
            val mapEvent = mapOf("selected_lang_name" to languageModel.name)
            EventsTree.logEvent("a_ocr_result_translate_lang_selected", mapEvent)
        }
        // Both codes are read back after saving. apply() updates the in-memory preferences at
        // once, so the value just written is seen here, and an unset source falls back to 'en'.
        val prefs = PreferenceManager.getDefaultSharedPreferences(translateActivity)
        val sourceLCode = prefs.getString("fromLanguage", "en")
        val prefs2 = PreferenceManager.getDefaultSharedPreferences(translateActivity)
        val targetLCode = prefs2.getString("toLanguage", "none")
        // 'none' is the default for a target that was never picked, so the tap posts runnable 1
        // and skips translation.
        if (targetLCode == "none") {
            translateActivity.binding.resultsLayout.post(TranslationUiRunnable(translateActivity, 1))
            return
        }
        val translationViewModel: TranslationViewModel =
            translateActivity.viewModel
        translationViewModel.translate(
            sourceLCode!!,
            targetLCode!!,
            translateActivity.binding.inputText.getText().toString()
        )
    }
}
