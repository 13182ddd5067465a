/*
 * Bottom sheet where the user picks suggested features as chips and types free text about them.
 * onCreateView inflates the layout, checks each required child view in turn and packs them into a
 * ViewStateHolder kept in binding. onViewCreated then fills suggestions, either from built-in
 * strings or from a Remote Config JSON list, and wires up the chip list, the character counter,
 * the inset padding and the buttons. selectedOptions is shared by the adapter and its callback,
 * which rewrites the EditText so the chosen titles lead it. binding is cleared in onDestroyView,
 * so all later view access goes through null-safe calls.
 */
package app.feedback

import app.logging.Logger3
import app.prefs.usecase.PrefsUseCases
import org.koin.android.ext.android.inject
import app.pdf.list.MultiViewAdapter
import app.ui.bind.ViewStateHolder
import androidx.viewbinding.ViewBindings
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.model.FeatureOption
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import com.google.firebase.crashlytics.crashlytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.util.ArrayList
import java.util.Locale

class FeatureSuggestionDialog : BottomSheetDialogFragment() {

    /**
     * Holds the views found in onCreateView and is null before that and after onDestroyView, so
     * every use is written as binding?.
     */
    var binding: ViewStateHolder? = null
    private var layoutManager: LinearLayoutManager? = null
    /**
     * A linked set keeps chips in the order they were picked and drops repeats, so joinToString
     * lists each chosen title once, in pick order.
     */
    val selectedOptions = linkedSetOf<String>()
    private lateinit var flexboxLayoutManager: FlexboxLayoutManager

    /**
     * The adapter reads this list, so it must be final before the adapter is set in onViewCreated.
     */
    val suggestions: ArrayList<String> = arrayListOf()
    /**
     * Maps each shown localized title to its option id; if two options share a title, the later
     * option's id overwrites the earlier one.
     */
    val optionIds: MutableMap<String, String> = mutableMapOf()

    val analytics by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        Firebase.analytics
    }
    /**
     * inject returns a Lazy, so PrefsUseCases is resolved only when its value is first read.
     */
    val prefsLazy = inject<PrefsUseCases>()
    private val crashlytics by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        Firebase.crashlytics
    }
    private var hasLoadedOptions: Boolean = false

    override fun getTheme(): Int = R.style.AppBottomSheetDialogTheme

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // Tapping the dimmed area outside the sheet does not dismiss it; the show listener set
        // next is empty.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setOnShowListener {
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The root is inflated without attaching, and the root view is returned as the fragment's
        // view.
        val view = inflater.inflate(R.layout.dialog_suggest_feature, container, false)
        // Id of the required child view that is reported when missing
        var missingId = R.id.btnBack
        val btnBack = ViewBindings.findChildViewById(view, R.id.btnBack) as Button?
        if (btnBack != null) {
            missingId = R.id.main
            // main, btnClose, tvAppName and tvSubtitle are only checked for presence and are not
            // kept in the holder.
            if ((ViewBindings.findChildViewById(view, R.id.main) as ConstraintLayout?) != null) {
                missingId = R.id.etFeedback
                val etInput = ViewBindings.findChildViewById(view, R.id.etFeedback) as EditText?
                if (etInput != null) {
                    missingId = R.id.btnClear
                    val btnClear = ViewBindings.findChildViewById(view, R.id.btnClear) as FrameLayout?
                    if (btnClear != null) {
                        missingId = R.id.avatarIcon
                        val avatarIcon = ViewBindings.findChildViewById(view, R.id.avatarIcon) as AppCompatImageView?
                        if (avatarIcon != null) {
                            missingId = R.id.btnClose
                            if ((ViewBindings.findChildViewById(view, R.id.btnClose) as AppCompatImageView?) != null) {
                                missingId = R.id.recyclerOptions
                                val recycler = ViewBindings.findChildViewById(view, R.id.recyclerOptions) as RecyclerView?
                                if (recycler != null) {
                                    // The root itself must be a NestedScrollView; a different root
                                    // type fails here with a cast exception rather than the
                                    // missing-view message.
                                    val nestedScrollView = view as NestedScrollView
                                    missingId = R.id.charCount
                                    val charCount = ViewBindings.findChildViewById(view, R.id.charCount) as TextView?
                                    if (charCount != null) {
                                        missingId = R.id.tvAppName
                                        if ((ViewBindings.findChildViewById(view, R.id.tvAppName) as AppCompatTextView?) != null) {
                                            missingId = R.id.tvSubtitle
                                            if ((ViewBindings.findChildViewById(view, R.id.tvSubtitle) as AppCompatTextView?) != null) {
                                                // The scroll view is passed twice, once as the root
                                                // and once among the children, and later code reads
                                                // it back as groupIndexes.
                                                binding = ViewStateHolder(
                                                    nestedScrollView, btnBack, etInput, btnClear, avatarIcon,
                                                    recycler, nestedScrollView, charCount, 2
                                                )
                                                return nestedScrollView
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one lookup returned null; getResourceName turns the id into its full
        // resource name for the message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the holder lets the views be freed while the fragment instance lives on.
        binding = null
    }

    override fun onStart() {
        super.onStart()
        (dialog as? BottomSheetDialog)?.let { dlg ->
            dlg.behavior?.let { behavior ->
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                behavior.skipCollapsed = true
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Default fallback suggestions
        suggestions.addAll(
            listOf(
                getString(R.string.tab_scan_all_in_one_header),
                getString(R.string.tab_quick_scan_qr_header),
                getString(R.string.tab_ocr_text_header),
                getString(R.string.tab_extract_text_works_for_any_image_header),
                getString(R.string.tab_big_text_to_read_for_your_older_header),
                getString(R.string.tab_auto_detect_document_edges_header),
                getString(R.string.tab_tap_to_adjust_corners_header),
                getString(R.string.tab_other_label)
            )
        )

        Logger3.tag("a_request_new_feature_screen_opened")
        Logger3.e("will be logged upon when feature suggestion screen is opened")

        if (isAdded) {
            try {
                // Any exception from reading or parsing the remote JSON is caught below and leaves
                // the built-in titles unchanged.
                val optionsJson = FirebaseRemoteConfig.getInstance().getString("key_feature_suggestion_options")

                if (optionsJson.isBlank()) {
                    Logger3.e("Remote feature options JSON is null or empty. Keeping existing options.")
                } else {
                    val optionsList = Gson().fromJson<Array<FeatureOption>>(
                        optionsJson,
                        object : TypeToken<Array<FeatureOption>>() {}.type)
                        .toList()

                    // Chinese uses the full language tag so variants can be told apart: a zh_TW
                    // locale gives "zh-TW", while fr_FR gives just "fr".
                    val langKey = Locale.getDefault().language.let {
                        if (it == "zh") {
                            try {
                                Locale.getDefault().toLanguageTag()
                            } catch (e: Exception) {
                                it
                            }
                        } else it
                    }

                    // Title lookup falls back from the locale key to "en" and then to an empty
                    // string; for example, a German device with only "en" and "fr" titles gets the
                    // English one.
                    val mappedTitles = optionsList.map { option ->
                        val localizedTitle =
                            option.title[langKey] ?: option.title["en"] ?: "" // fallback to English

                        // Save mapping
                        optionIds[localizedTitle] = option.id

                        localizedTitle
                    }.toMutableList()

                    // The remote list replaces the defaults only when it has entries, and the
                    // Other label is always added as the last chip.
                    if (mappedTitles.isNotEmpty()) {
                        val otherLabel = getString(R.string.tab_other_label)
                        mappedTitles.add(otherLabel)
                        suggestions.clear()
                        suggestions.addAll(mappedTitles)
                    }
                }
            } catch (e: Exception) {
                Logger3.e(
                    e,
                    "Failed to fetch or parse feature options from Remote Config"
                )
            }
        }

        binding?.let { b ->
            val etInput = b.forgotten as EditText
            etInput.text
            val charCount = b.groupAnchors as TextView

            // The watcher receives the input, this fragment and the counter view.
            etInput.addTextChangedListener(CharCountWatcher(etInput, this, charCount))
        }

        val context = context
        if (context != null) {
            // Wrapping rows of centered chips let titles of any length flow onto several lines.
            flexboxLayoutManager = FlexboxLayoutManager(context).apply {
                flexDirection = FlexDirection.ROW
                flexWrap = FlexWrap.WRAP
                justifyContent = JustifyContent.CENTER
            }
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

            (binding?.pendingNodes as RecyclerView?)?.apply {
                layoutManager = flexboxLayoutManager
            }

            // set adapter
            val adapter = MultiViewAdapter(suggestions, selectedOptions) {
                val etInput = binding?.forgotten as EditText?

                // Build text part from selected chips
                val chipsText = selectedOptions.joinToString("\n")

                // Build existing free-text (strip old chips if already appended before)
                val currentText = etInput?.text.toString()
                // Lines that exactly equal a selected title are removed so chips are not doubled;
                // for example, selection {"OCR","QR"} with text "OCR\nadd dark mode" leaves "add
                // dark mode".
                val existingFreeText = currentText.lines()
                    .filterNot { it in selectedOptions }   // remove chips if they were previously in text
                    .joinToString("\n")
                    .trim()

                // Combine safely
                val combinedText = buildString {
                    if (chipsText.isNotBlank()) {
                        append(chipsText)
                    }
                    if (existingFreeText.isNotBlank()) {
                        if (isNotEmpty()) append("\n")
                        append(existingFreeText)
                    }
                }.trim()

                etInput?.setText(combinedText)
                // Placing the cursor at the end stops setText from leaving it at the start of the
                // rebuilt text.
                etInput?.setSelection(combinedText.length) // move cursor to end
            }
            (binding?.pendingNodes as RecyclerView?)?.adapter = adapter
        } else {
            Logger3.e("Context is null \u2014 couldn't initialize FlexboxLayoutManager")
        }

        (binding?.remembered as Button?)?.setOnClickListener {
            // This click runs FeedbackSubmitRunnable with mode 1.
            FeedbackSubmitRunnable(this, 1).run()
        }

        (binding?.groupIndexes as NestedScrollView?)?.let { scrollView ->
            ViewCompat.setOnApplyWindowInsetsListener(scrollView) { v, insets ->
                val ime = insets.getInsets(WindowInsetsCompat.Type.ime())
                // The bottom padding takes the larger of the keyboard and navigation bar insets:
                // with the keyboard up at 800 px and a 48 px bar it is 800, and with the keyboard
                // down it is 48.
                val navBars = insets.getInsets(WindowInsetsCompat.Type.navigationBars())

                v.setPadding(
                    v.paddingLeft, v.paddingTop, v.paddingRight,
                    ime.bottom.coerceAtLeast(navBars.bottom)
                )
                // The insets are returned unconsumed, so child views still receive them.
                insets
            }
        }
        (binding?.forgottenFilter as AppCompatImageView?)?.setOnClickListener {
            (binding?.forgotten as EditText?)?.setText("")
            // The selection is cleared together with the text, and the adapter is told to redraw
            // so no chip stays highlighted.
            selectedOptions.clear()
            (binding?.pendingNodes as RecyclerView?)?.adapter?.notifyDataSetChanged()
            hasLoadedOptions = false
        }
        // Adjust resize of dialog when keyboard opens/closes
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        (binding?.forgottenFilter as AppCompatImageView?)?.post {
            // Posting to the image view's queue delays FeedbackSubmitRunnable mode 0 until that
            // view has been laid out.
            FeedbackSubmitRunnable(this, 0).run()
        }
    }
}
