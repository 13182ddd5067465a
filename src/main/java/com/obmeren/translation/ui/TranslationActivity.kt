/*
 * Runs a translation screen that shows the text held in AppUtils.translationModel, reads the
 * source and target language codes from default shared preferences under "fromLanguage" and
 * "toLanguage", and asks TranslationViewModel to translate when a target is saved. Every icon and
 * language label shares onClick, which copies, shares, opens the text full screen, swaps the two
 * sides or opens a language list. A language list is built by preselectLanguage on an IO
 * coroutine, handed to the UI on the main thread and slid up over the main layout. hideInputPanel
 * slides it back down, hides the keyboard and clears the search. The flags translating,
 * hasTranslation and finishWhenNoLanguage are shared by onClick, handleBackPress and
 * hideInputPanel.
 */
package com.obmeren.translation.ui

import app.translation.ListItemAdapter
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.Log
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.TranslateAnimation
import android.view.inputmethod.InputMethodManager
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.commit
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.obmeren.translation.R
import com.obmeren.translation.model.LanguageModel
import app.merge.ui.FunctionObserver
import app.merge.ui.SearchTextWatcher
import databinding.FolderSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.editor.ClickHandler
import app.translation.language.ClickStopperAnimationListener
import app.translation.language.TranslatedTextFragment
import translator.TranslationObserver
import app.translation.language.TranslationUiCallback
import app.translation.language.loadFromLanguage
import app.translation.language.loadToLanguage
import app.translation.language.updateFromLanguageList
import app.translation.language.updateToLanguageList
import kotlin.jvm.internal.Ref
import app.ui.AppUtils
import viewmodel.TranslationViewModel

class TranslationActivity : LocalizationActivity(), View.OnClickListener {

    /**
     * Set in onCreate before any listener is attached; the companion functions also read
     * activity.binding.mainLayout, so they must not run before onCreate.
     */
    lateinit var binding: FolderSource
    val viewModel: TranslationViewModel by viewModels()

    var adapter: ListItemAdapter? = null
    /**
     * While true, back presses and the close button neither hide the language list nor finish the
     * screen.
     */
    var translating = false
    /**
     * Gates the copy action only; share and full screen check just that the translated text is
     * non-empty.
     */
    var hasTranslation = false
    /**
     * Starts true and is set false by the copy, share, full screen, swap and language label
     * clicks, so after any of them closing the list no longer finishes the screen when no target
     * language is saved.
     */
    var finishWhenNoLanguage = true
    /**
     * Replaced by the "key_feature_name" intent extra when present, otherwise stays empty.
     */
    var featureName: String = ""


    /**
     * Order matters: an open full screen fragment is popped first, then a visible language list is
     * closed, and only then does the screen finish.
     */
    fun handleBackPress() {
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
        } else if (binding.recyclerViewBody.isVisible) {
            // When translating is true the press is swallowed and the list stays open.
            val shouldFinish = translating
            if (!shouldFinish) {
                // Passing true lets hideInputPanel finish the screen instead when no target
                // language is saved and finishWhenNoLanguage is still true.
                hideInputPanel(true)
            }
        } else {
            if (translating) return
            finish()
        }
    }

    /**
     * Each view is tested in its own if block; the swap branch's early returns leave the whole
     * method, which only skips checks for other views.
     */
    override fun onClick(v: View?) {
        if (v == binding.closeListButton && translating.not()) {
            hideInputPanel(true)
        }
        if (v == binding.copyImg) {
            finishWhenNoLanguage = false
            if (hasTranslation) {
                // An empty text becomes null, so nothing is copied and no toast appears.
                val text = binding.translatedText.text.toString().takeIf { it.isNotEmpty() }
                text?.let {
                    val cmd =
                        getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                    cmd.setPrimaryClip(ClipData.newPlainText("translation text", it))
                    AppUtils.showCustomToast(this@TranslationActivity, getString(R.string.text_copied), true)
                }
            }
        }

        if (v == binding.shareImg) {
            finishWhenNoLanguage = false
            val text = binding.translatedText.text.toString().takeIf { it.isNotEmpty() }
            text?.let {
                if (it.isNotEmpty()) {
                    val sendIntent: Intent = Intent(Intent.ACTION_SEND).apply {
                        type = "text/plain"
                        putExtra(Intent.EXTRA_TEXT, it)
                    }
                    startActivity(Intent.createChooser(sendIntent, "Share via"))
                }
            }
        }

        if (v == binding.fullScreenImg) {
            finishWhenNoLanguage = false
            // The text reaches TranslatedTextFragment under "argTranslatedText"; adding the
            // transaction to the back stack is what lets handleBackPress pop it first.
            val text = binding.translatedText.text.toString().takeIf { it.isNotEmpty() }
            text?.let {
                val dialog: TranslatedTextFragment = TranslatedTextFragment().apply {
                    arguments = bundleOf("argTranslatedText" to it)
                }
                supportFragmentManager.commit {
                    replace(R.id.fl_card_expand_container, dialog)
                    addToBackStack(null)
                }
            }
        }

        // Needs a saved target language; with "none" the click does nothing.
        if (v == binding.swapButton) {
            finishWhenNoLanguage = false
            val defaultSharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(this)
            val toLangCode = defaultSharedPreferences.getString("toLanguage", "none")
            if (toLangCode == "none") {
                return
            } else {
                // fromLang and toLang hold the texts of the two boxes, not language codes.
                val fromLang: String = binding.sourceText.text.toString()
                val toLang: String = binding.translatedText.text.toString()
                // Nothing is swapped until a translation text is present.
                if (toLang.isNotEmpty()) {
                    val fromLangCode = binding.fromLanguageText.text.toString()
                    // These are the displayed language names, shadowing the preference code above;
                    // for example labels "English" and "French" trade places.
                    val toLangCode = binding.toLanguageText.text.toString()
                    binding.fromLanguageText.text = toLangCode
                    binding.toLanguageText.text = fromLangCode
                    // The texts trade places too, so the old translation becomes the new source
                    // text.
                    if (fromLang.isNotEmpty() && toLang.isNotEmpty()) {
                        binding.sourceText.text = toLang
                        binding.translatedText.text = fromLang
                    }
                    // Called after the labels have been exchanged.
                    AppUtils.saveLanguagePrefs(this@TranslationActivity)
                    val slideUpFromBottom =
                        AnimationUtils.loadAnimation(this, R.anim.slide_up_from_bottom)
                    val slideDownFromTop =
                        AnimationUtils.loadAnimation(this, R.anim.slide_down_from_top)
                    // The from side slides in from the top and the to side from the bottom, giving
                    // the look of the two rows crossing.
                    binding.fromLanguageLayout.startAnimation(slideDownFromTop)
                    binding.fromLanguageText.startAnimation(slideDownFromTop)
                    binding.toLanguageLayout.startAnimation(slideUpFromBottom)
                    binding.toLanguageText.startAnimation(slideUpFromBottom)
                } else {
                    return
                }
            }
        }

        if (v == binding.fromLanguageLayout) {
            finishWhenNoLanguage = false
            if (AppUtils.isNetworkAvailable(this)) {
                // The preferences and the language list are read off the main thread.
                // preselectLanguage switches back to Main before filling the list, which then
                // slides in.
                lifecycleScope.launch(Dispatchers.IO) {
                    loadFromLanguage(this@TranslationActivity, Ref.ObjectRef())
                }
            } else {
                AppUtils.showCustomToast(
                    this@TranslationActivity, getString(R.string.msg_no_inernet), true
                )
            }
        }

        if (v == binding.toLanguageLayout) {
            finishWhenNoLanguage = false
            if (AppUtils.isNetworkAvailable(this)) {
                lifecycleScope.launch(Dispatchers.IO) {
                    loadToLanguage(this@TranslationActivity, Ref.ObjectRef())
                }
            } else {
                AppUtils.showCustomToast(
                    this@TranslationActivity,
                    getString(R.string.msg_no_inernet),
                    true
                )
            }
        }

        // onBackPressed goes through the dispatcher, so these buttons reach the same
        // handleBackPress callback registered in onCreate.
        if (v == binding.backButton || v == binding.backLayout) {
            onBackPressed()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FolderSource.inflate(layoutInflater)
        setContentView(binding.root)
        // Registered with this activity as lifecycle owner, so the callback is active only while
        // the activity is started.
        onBackPressedDispatcher.addCallback(this) { handleBackPress() }

        featureName = intent.getStringExtra("key_feature_name") ?: featureName

        if (AppUtils.translationModel == null) {
            finish()
        }

        binding.toLanguageText.isSelected = true
        binding.fromLanguageText.isSelected = true


        // Sorted by name; this list is used for label lookups and a separate copy feeds the
        // adapter.
        val sortedLanguages = AppUtils.loadLanguageList(this).sortedBy { it.name }
        Log.e("LanguageCount", "LanguageCount: ${sortedLanguages.size}")
        val languageList = ArrayList(sortedLanguages)
        val defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        // Defaults are "en" for the source and "none" for the target; "none" means no target has
        // been chosen.
        val fromLangCode = defaultSharedPreferences.getString("fromLanguage", "en")
        val defaultSharedPreferences2 = PreferenceManager.getDefaultSharedPreferences(this)
        val toLangCode = defaultSharedPreferences2.getString("toLanguage", "none")
        binding.sourceText.text = AppUtils.translationModel?.text
        binding.translatedText.text = ""

        // If the saved source code is not in the list, the "googleVisionLocale" extra is tried; if
        // neither matches, the label keeps its layout text.
        val indexFrom = languageList.indexOfFirst { it.code == fromLangCode }
        if (indexFrom >= 0) {
            binding.fromLanguageText.text = languageList[indexFrom].name
        } else {
            intent.extras?.getString("googleVisionLocale")?.let { locale ->
                val index = languageList.indexOfFirst { it.code == locale }
                if (index >= 0) {
                    binding.fromLanguageText.text = languageList[index].name
                }
            }
        }

        // With no target only a prompt is shown and no translation starts.
        if (toLangCode == "none") {
            binding.toLanguageText.text = getString(R.string.tap_to_choose_language_2)
        } else {
            // Any exception here, such as indexTo being -1 and the list lookup throwing, or a null
            // caught by !!, hides the progress layout and leaves the translation empty.
            try {
                val indexTo = languageList.indexOfFirst { it.code == toLangCode }
                binding.toLanguageText.text = languageList[indexTo].name
                // The progress layout is shown before the request.
                AppUtils.show(binding.progressLayout)
                viewModel.translate(
                    fromLang = fromLangCode!!,
                    toLang = toLangCode!!,
                    textToTranslate = AppUtils.translationModel?.text!!
                )
            } catch (e: Exception) {
                AppUtils.hide(binding.progressLayout)
            }
        }

        adapter = ListItemAdapter(
            ArrayList(sortedLanguages),
            this@TranslationActivity,
            TranslationUiCallback(this, 1)
        )

        // A vertical, non-reversed list of languages.
        binding.recyclerView.layoutManager = LinearLayoutManager(this, 1, false)
        binding.recyclerView.adapter = adapter
        // Results and errors arrive through LiveData observers tied to this activity's lifecycle.
        viewModel.translation.observe(this, TranslationObserver(this, 0))

        viewModel.error.observe(this, FunctionObserver(TranslationUiCallback(this, 0)))

        window.statusBarColor = getColor(R.color.predefinedToolbarBGColor)
        window.navigationBarColor = getColor(R.color.predefinedToolbarBGColor)



        // All these views share onClick, which tells them apart by identity; the search field and
        // search button have their own handlers.
        binding.swapButton.setOnClickListener(this)
        binding.fromLanguageLayout.setOnClickListener(this)
        binding.toLanguageLayout.setOnClickListener(this)
        binding.copyImg.setOnClickListener(this)
        binding.shareImg.setOnClickListener(this)
        binding.fullScreenImg.setOnClickListener(this)
        binding.backLayout.setOnClickListener(this)
        binding.closeListButton.setOnClickListener(this)
        binding.backButton.setOnClickListener(this)

        binding.searchEditText.addTextChangedListener(SearchTextWatcher(this, 5))

        binding.searchButton.setOnClickListener(ClickHandler(this, 2))

        // The full screen icon gets the R.string.tts tooltip text.
        AppUtils.setTooltip(binding.fullScreenImg, getString(R.string.tts))
        AppUtils.setTooltip(binding.shareImg, getString(R.string.share))
        AppUtils.setTooltip(binding.copyImg, getString(R.string.copy))

    }

    companion object {
        const val DEFAULT_INDEX = 0

        // Shows the layout and slides it up from below by the height of the main layout.
        @JvmStatic
        fun slideOutLayout(activity: TranslationActivity, layout: ConstraintLayout) {
            // Shown before the animation starts so the layout is visible while it moves.
            AppUtils.show(layout)
            // Starts one main layout height below its place and ends at its place; with a 1000 px
            // main layout it travels from y = 1000 to 0.
            val slideAnim = TranslateAnimation(
                0.0f,
                0.0f,
                activity.binding.mainLayout.height.toFloat(),
                0.0f
            )
            slideAnim.apply {
                setAnimationListener(ClickStopperAnimationListener(activity, 1))
                duration = 150L
                // fillAfter keeps the layout at its final position once the 150 ms run ends.
                fillAfter = true
            }
            layout.startAnimation(slideAnim)
        }

        // Builds the language list for the "from" or "to" side, marks the current choice
        // and hands it over on the main thread.
        @JvmStatic
        suspend fun preselectLanguage(
            activity: TranslationActivity,
            type: String,
            onLoaded: (LanguageModel?) -> Unit
        ): Any? {
            // Preferences are read again on each call, so a swap saved just before is picked up.
            val defaultSharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(activity)
            val from = defaultSharedPreferences.getString("fromLanguage", "en")
            val defaultSharedPreferences2 =
                PreferenceManager.getDefaultSharedPreferences(activity)
            val to = defaultSharedPreferences2.getString("toLanguage", "none")
            // For the from list the current target is removed first, so the same language cannot
            // be picked on both sides; with from "en" and to "fr", "fr" is dropped and "en" is
            // marked selected.
            return if (type == "from") {
                var lang1: LanguageModel? = null
                val languages: ArrayList<LanguageModel>
                // With no target saved nothing is removed and there is no fallback to the
                // "googleVisionLocale" extra.
                if (to == "none") {
                    languages = AppUtils.loadLanguageList(activity)
                    val index = languages.indexOfFirst { it.code == from }
                    if (index >= 0) {
                        val model = languages[index]
                        model.isSelected = true
                        lang1 = model
                    }
                } else {
                    languages = AppUtils.loadLanguageList(activity)
                    val indexTo = languages.indexOfFirst { it.code == to }
                    if (indexTo >= 0) {
                        languages.removeAt(indexTo)
                    }
                    val index = languages.indexOfFirst { it.code == from }
                    if (index >= 0) {
                        val model = languages[index]
                        model.isSelected = true
                        lang1 = model
                    } else {
                        // When the saved source code is missing, the scanned locale is marked
                        // instead; if that also fails lang1 stays null.
                        activity.intent.extras?.getString("googleVisionLocale")?.let { locale ->
                            val indexLocale = languages.indexOfFirst { it.code == locale }
                            if (indexLocale >= 0) {
                                val model = languages[indexLocale]
                                model.isSelected = true
                                lang1 = model
                            }
                        }
                    }
                }
                // The list is handed over on the main thread; the method returns whatever this
                // withContext block yields.
                withContext(Dispatchers.Main) {
                    updateFromLanguageList(onLoaded, Ref.ObjectRef<LanguageModel?>().apply { element = lang1 }, activity, languages)
                }
            } else if (type == "to") {
                var lang1: LanguageModel? = null
                val languages: ArrayList<LanguageModel>
                if (to != "none") {
                    languages = AppUtils.loadLanguageList(activity)
                    val indexFrom = languages.indexOfFirst { it.code == from }
                    if (indexFrom >= 0) {
                        languages.removeAt(indexFrom)
                    } else {
                        activity.intent.extras?.getString("googleVisionLocale")?.let { locale ->
                            val indexLocale = languages.indexOfFirst { it.code == locale }
                            if (indexLocale >= 0) {
                                languages.removeAt(indexLocale)
                            }
                        }
                    }
                    val index = languages.indexOfFirst { it.code == to }
                    if (index >= 0) {
                        val model = languages[index]
                        model.isSelected = true
                        lang1 = model
                    }
                } else {
                    // With no target saved only the source is removed and nothing is marked, so
                    // lang1 stays null.
                    languages = AppUtils.loadLanguageList(activity)
                    val indexFrom = languages.indexOfFirst { it.code == from }
                    if (indexFrom >= 0) {
                        languages.removeAt(indexFrom)
                    }
                }
                withContext(Dispatchers.Main) {
                    updateToLanguageList(
                        onLoaded,
                        Ref.ObjectRef<LanguageModel?>().apply { element = lang1 },
                        activity,
                        Ref.ObjectRef<ArrayList<LanguageModel>>().apply { element = languages }
                    )
                }
            } else {
                // Any other type string loads nothing and returns Unit.
                Unit
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels a pending translation job, if any, when the screen is destroyed.
        viewModel.translationJob?.cancel(null)
    }

    fun hideInputPanel(isFinishAllowed: Boolean) {
        // Finishing happens only when the caller allows it, no click has cleared
        // finishWhenNoLanguage and no target is saved; for example, opening the screen with no
        // target and pressing back with the list shown closes the screen.
        if (isFinishAllowed) {
            val preferences = PreferenceManager.getDefaultSharedPreferences(this)
            val lang = preferences.getString("toLanguage", "none")
            if (finishWhenNoLanguage && lang == "none") {
                finish()
                return
            }
        }

        // The keyboard is hidden using the focused view's window token, or the decor view's token
        // when nothing has focus.
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        val focusedView = window.currentFocus
        if (focusedView != null) {
            imm.hideSoftInputFromWindow(focusedView.windowToken, 0)
        } else {
            imm.hideSoftInputFromWindow(window.decorView.windowToken, 0)
        }
        // The search query is emptied and focus cleared so the next opening starts fresh.
        binding.searchEditText.setText("")
        binding.searchEditText.clearFocus()
        if (binding.recyclerViewBody.isVisible) {
            // The reverse of slideOutLayout: moves the list from its place down by one main layout
            // height over 150 ms, without keeping the end position.
            val outAnim: TranslateAnimation = TranslateAnimation(
                0.0f,
                0.0f,
                0.0f,
                binding.mainLayout.height.toFloat()
            )
            outAnim.apply {
                setAnimationListener(ClickStopperAnimationListener(this@TranslationActivity, 0))
                duration = 150
                fillAfter = false
            }
            binding.recyclerViewBody.startAnimation(outAnim)
            AppUtils.hide(binding.recyclerViewBody)
        }
    }
}
