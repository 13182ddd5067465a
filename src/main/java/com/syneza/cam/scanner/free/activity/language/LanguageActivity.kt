/*
 * Shows a searchable list of the app languages, each with a flag and sorted by name, and on exit
 * applies the chosen language and moves to the next screen or returns a result. onCreate builds
 * the view binding, reads the saved index and builds the list models. It also connects search text
 * to refreshLanguageList through LanguageSearchWatcher, registers a keyboard listener and requests
 * ads. Back navigation goes to cancelAndExit, while the pulse view goes to showExitAd, whose ad
 * callbacks end in exitScreen. The fields fromScreen, returnToSplashIap, applyLanguageOnExit and
 * selectedIndex together decide which exit branch runs and whether the language is applied.
 */
package com.syneza.cam.scanner.free.activity.language

import com.hm.admanagerx.AdConfigManager

import android.app.Activity
import android.content.SharedPreferences
import android.os.Bundle
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import bindings.ScreenBinding
import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.akexorcist.localizationactivity.utils.getIndex
import com.akexorcist.localizationactivity.utils.setAppLanguageFromAct
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.utils.EventsTree
import com.syneza.cam.scanner.free.utils.PulseLayout
import com.hm.admanagerx.AdsManagerX
import com.obmeren.translation.model.LanguageLocalModel
import app.pdf3.KeyboardVisibilityListener
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import language.LanguageItemListener
import app.language2.LanguageListAdapter
import app.language2.LanguageSearchWatcher
import org.koin.android.ext.android.get
import java.util.Locale
import android.view.View
import androidx.activity.addCallback
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.viewbinding.ViewBindings
import app.docs.util.startDocsActivity
import app.logging.Logger3
import com.akexorcist.localizationactivity.utils.appLanguages
import com.hm.admanagerx.isAdsRemoved
import com.hm.admanagerx.isPremium
import com.hm.admanagerx.logWithTimestamp

/**
 * binding and both language lists are lateinit and are set only in onCreate, so any member that
 * reads them, onDestroy included, depends on onCreate having run first.
 */
class LanguageActivity : LocalizationActivity() {

    lateinit var binding: ScreenBinding

    /**
     * Resolved from Koin on first access; onCreate uses it once to store the
     * user_selected_language flag.
     */
    val prefsEditor: SharedPreferences.Editor by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<SharedPreferences.Editor>()
    }

    val prefs: SharedPreferences by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<SharedPreferences>()
    }

    val dependencyContainer: Any by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<Any>()
    }

    // State variables
    var selectedIndex = 0
    /**
     * Holds a position in the unsorted appLanguages order, not a row in the sorted list, and stays
     * -1 until onCreate copies selectedIndex into it.
     */
    var selectedOriginalIndex = -1
    /**
     * The value "splash" turns on the interstitial logic and routing to the docs screen; any other
     * value, including the empty default, takes the plain finish paths.
     */
    var fromScreen: String = ""
    /**
     * Only selects the analytics tag in onCreate and the argument passed to startDocsActivity.
     */
    var userFromScreen: String = ""
    /**
     * When true, both exit paths finish with a result code instead of starting another screen.
     */
    var returnToSplashIap = false
    /**
     * cancelAndExit clears this flag so that exitScreen skips setAppLanguageFromAct.
     */
    var applyLanguageOnExit = true
    var pulseLayout: PulseLayout? = null
    var logEnabled = true
    /**
     * Key of this instance's entry in the shared KeyboardVisibilityListener map, kept so onDestroy
     * can remove exactly that entry.
     */
    private var keyboardCallbackKey: LanguageItemListener? = null

    // List data
    lateinit var fullLanguageList: List<LanguageLocalModel>
    /**
     * Rows currently shown; refreshLanguageList replaces it and scrollToSelectedLanguage searches
     * it.
     */
    lateinit var filteredLanguageList: List<LanguageLocalModel>
    lateinit var languageAdapter: LanguageListAdapter

    // Flag drawables, in the order of the app languages
    val flagResIds = arrayOf(
        2131231673, 2131231667, 2131231668, 2131231669, 2131231670, 2131231674, 2131231675,
        2131231671, 2131231682, 2131231685, 2131231687, 2131231689, 2131231678, 2131231680, 2131231681,
        2131231684, 2131231672, 2131231690, 2131231683, 2131231692, 2131231694, 2131231695, 2131231688,
        2131231693, 2131231686, 2131231697, 2131231677, 2131231676, 2131231696, 2131231679, 2131231691
    )

    /**
     * Order matters: the binding must exist before insets and listeners are attached, and the
     * lists must be built before the adapter and the posted scroll use them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val view = layoutInflater.inflate(2131558456, null, false)

        // Every child view below is required; a missing one aborts with its resource name
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val headerLayout = ViewBindings.findChildViewById<View>(view, 2131362129) as ConstraintLayout? ?: missingView(2131362129)
        val searchLayout = ViewBindings.findChildViewById<View>(view, 2131362180) as ConstraintLayout? ?: missingView(2131362180)
        // Lookups whose result is not kept serve only to enforce that the view exists.
        ViewBindings.findChildViewById<View>(view, 2131362238) as ConstraintLayout? ?: missingView(2131362238)
        val closeButton = ViewBindings.findChildViewById<View>(view, 2131362323) as ImageView? ?: missingView(2131362323)
        val searchInput = ViewBindings.findChildViewById<View>(view, 2131362489) as EditText? ?: missingView(2131362489)
        val adContainer = ViewBindings.findChildViewById<View>(view, 2131362547) as FrameLayout? ?: missingView(2131362547)
        val icBack = ViewBindings.findChildViewById<View>(view, 2131362729) as ImageView? ?: missingView(2131362729)
        ViewBindings.findChildViewById<View>(view, 2131362993) as ImageView? ?: missingView(2131362993)
        val searchGroup = ViewBindings.findChildViewById<View>(view, 2131363337) as Group? ?: missingView(2131363337)
        val pulseview = ViewBindings.findChildViewById<View>(view, 2131363465) as PulseLayout? ?: missingView(2131363465)
        val languageList = ViewBindings.findChildViewById<View>(view, 2131363608) as RecyclerView? ?: missingView(2131363608)
        val searchIcon = ViewBindings.findChildViewById<View>(view, 2131363646) as ImageView? ?: missingView(2131363646)
        val titleText = ViewBindings.findChildViewById<View>(view, 2131363894) as TextView? ?: missingView(2131363894)
        ViewBindings.findChildViewById<View>(view, 2131364184) as AppCompatTextView? ?: missingView(2131364184)
        ViewBindings.findChildViewById<View>(view, 2131364437) as AppCompatTextView? ?: missingView(2131364437)

        val root = view as ConstraintLayout
        binding = ScreenBinding(
            root, headerLayout, searchLayout, closeButton, searchInput, adContainer, icBack,
            searchGroup, pulseview, languageList, searchIcon, titleText
        )

        setContentView(root)

        window?.apply {
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = ContextCompat.getColor(this@LanguageActivity, R.color.white)
            // Content keeps clear of the system bars.
            ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
                val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                // Padding equals the system bar insets, so content never draws under the status or
                // navigation bar.
                v.setPadding(bars.left, bars.top, bars.right, bars.bottom)
                insets
            }
        }

        // With no saved value, the default is the device locale's index from getIndex.
        selectedIndex = prefs.getInt("user selected language list index", Locale.getDefault().getIndex())
        selectedOriginalIndex = selectedIndex

        // Each model keeps its appLanguages position as originalIndex and takes flagResIds at that
        // same position, so flagResIds needs an entry for every language. Sorting by name then
        // moves rows, for example a language at appLanguages index 3 may appear at row 10 but
        // still carries originalIndex 3.
        fullLanguageList = appLanguages.toList().mapIndexed { index, label ->
            LanguageLocalModel(flagResIds[index], label, index)
        }.sortedWith(compareBy { it.name })
        // A separate copy, so later filtering never changes fullLanguageList.
        filteredLanguageList = fullLanguageList.toList()

        // At most one model is marked, the one whose originalIndex equals the saved index; if none
        // matches, nothing is marked and the scroll below does nothing.
        fullLanguageList.forEach { it.isSelected = it.originalIndex == selectedOriginalIndex }
        languageAdapter = LanguageListAdapter(filteredLanguageList, LanguageItemListener(this@LanguageActivity))
        binding.languageList.apply {
            layoutManager = LinearLayoutManager(this@LanguageActivity)
            adapter = languageAdapter
        }
        // Posting delays the scroll until after layout, when the visible item positions that
        // scrollToSelectedLanguage compares against are known.
        binding.languageList.post { scrollToSelectedLanguage() }

        binding.pulseview.setOnClickListener {
            showExitAd()
        }

        binding.icBack.setOnClickListener {
            cancelAndExit()
        }

        // Starts empty and is handed to the watcher, which receives this holder rather than a Job
        // value.
        val searchJob = Ref.ObjectRef<Job?>()

        binding.searchInput.addTextChangedListener(LanguageSearchWatcher(this@LanguageActivity, searchJob))

        binding.closeButton.setOnClickListener {
            // Clearing the text passes through the same text watcher as typing, so the list is
            // filtered again with an empty query.
            binding.searchInput.text?.clear()
            binding.searchInput.clearFocus()
        }

        // Missing extras become "" and false, which match none of the branches below.
        fromScreen = intent?.extras?.getString("from") ?: ""
        userFromScreen = intent?.extras?.getString("user_from") ?: ""
        returnToSplashIap = intent?.extras?.getBoolean("language_return_to_splash_iap") ?: false

        when (userFromScreen) {
            "splash screen" -> {
                Logger3.tag("a_splash_language_displayed")
                Logger3.log("will be logged upon when language screen open from splash screen")
            }
            "splash subscription screen" -> {
                Logger3.tag("a_splash_subs_language_displayed")
                Logger3.log("will be logged upon when language screen open from splash subscription screen")
            }
            "setting screen" -> {
                Logger3.tag("a_settings_language_displayed")
                Logger3.log("will be logged upon when language screen open from setting screen")
            }
        }

        pulseLayout = binding.pulseview
        pulseLayout?.startPulse()

        // Written each time the screen opens, before the user picks anything.
        with(prefsEditor) {
            putBoolean("user_selected_language", true)
            apply()
        }

        if (!isPremium() && !isAdsRemoved()) {
            val config = AdConfigManager.LANGUAGE_NATIVE

            // Sets the layout on the shared config object itself, before the native ad is loaded.
            config.adConfig.nativeAdLayout = R.layout.layout_ad_native_content_row_bottom_dark
            AdsManagerX.loadNativeAd(this@LanguageActivity, config, binding.adContainer)
        }

        // Requests the interstitial early only in the splash flow and only when none is loaded
        // yet, so showExitAd can usually find one ready.
        if (shouldShowInterstitialAfterLanguage() &&
            !AdsManagerX.isInterAdLoadedAdmob(AdConfigManager.LANGUAGE_BACK_INTER_AD)
        ) {
            EventsTree.logEvent(
                "a_interstitial_ad_request",
                mapOf(
                    "action" to "language_back_inter_request_on_create",
                    "screen_name" to "language_screen_language_back_interstitial"
                )
            )
            logWithTimestamp("LANGUAGE_AD_LOG", "requesting language ad")
            AdsManagerX.loadInterAd(this@LanguageActivity, AdConfigManager.LANGUAGE_BACK_INTER_AD)
        }

        if (fromScreen == "splash") {
            EventsTree.trackEvent("splash_language_screen_show")
        }
        // A TextView must be selected for marquee ellipsizing to scroll its text.
        binding.titleText.isSelected = true

        // Replace any keyboard visibility listener already registered for this callback
        val keyboardCallback = LanguageItemListener(this@LanguageActivity)
        // The map is shared across instances; an old entry is found only if LanguageItemListener's
        // equals and hashCode treat the new instance as equal. When found, it is detached from its
        // view tree before being removed.
        val listeners = KeyboardVisibilityListener.listeners
        if (listeners.containsKey(keyboardCallback)) {
            val previous = listeners[keyboardCallback] as KeyboardVisibilityListener
            previous.listener = null
            previous.anchorView.viewTreeObserver.removeOnGlobalLayoutListener(previous)
            listeners.remove(keyboardCallback)
        }
        val keyboardListener = KeyboardVisibilityListener()
        keyboardListener.keyboardShown = null
        keyboardListener.listener = keyboardCallback
        // The anchor is the first child of the content frame, which is the root set with
        // setContentView above.
        keyboardListener.anchorView = findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
        keyboardListener.anchorView.viewTreeObserver.addOnGlobalLayoutListener(keyboardListener)
        keyboardListener.density = resources.displayMetrics.density
        listeners[keyboardCallback] = keyboardListener
        keyboardCallbackKey = keyboardCallback

        // Registered with this activity as owner, so system back runs handleBackPress only while
        // the activity is alive.
        onBackPressedDispatcher.addCallback(this) { handleBackPress() }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing the adapter lets the RecyclerView release it and the listener it holds.
        binding.languageList.adapter = null
        keyboardCallbackKey?.let { key ->
            val registered = KeyboardVisibilityListener.listeners[key] as? KeyboardVisibilityListener
            // The identity check keeps this instance from removing an entry that a newer instance
            // registered under an equal key.
            if (registered != null && registered.listener === key) {
                registered.listener = null
                registered.anchorView.viewTreeObserver.removeOnGlobalLayoutListener(registered)
                KeyboardVisibilityListener.listeners.remove(key)
            }
        }
        keyboardCallbackKey = null

    }

    fun handleBackPress() {
        Logger3.tag("a_settings_language_screen_backpress")
        Logger3.log("will be logged upon when user press back button in language screen")
        cancelAndExit()
    }

    /**
     * Three exits: the splash-IAP flow finishes with RESULT_CANCELED and the language unchanged,
     * the splash flow goes through the exit ad with application turned off, and any other flow
     * finishes directly, skipping exitScreen, so nothing is applied either.
     */
    fun cancelAndExit() {
        if (returnToSplashIap) {
            applyLanguageOnExit = false
            setResult(Activity.RESULT_CANCELED)
            finish()
            return
        }

        if (fromScreen == "splash") {
            EventsTree.trackEvent("splash_language_screen_done")
            applyLanguageOnExit = false
            showExitAd()
        } else {
            finish()
        }
    }

    /**
     * Returns true only when the user is not premium, came from "splash", and both the splash and
     * the language-back interstitial configs allow showing.
     */
    fun shouldShowInterstitialAfterLanguage(): Boolean {
        if (isPremium()) return false
        if (fromScreen != "splash") { return false }
        if (!AdConfigManager.SPLASH_INTER_AD.adConfig.isAdShow ||
            !AdConfigManager.LANGUAGE_BACK_INTER_AD.adConfig.isAdShow
        ) return false

        return true
    }

    /**
     * Whether the ad is dismissed or fails to show, control ends in exitScreen.
     */
    fun showExitAd() {
        // When the onboarding flow rules out the interstitial, the screen exits without logging an
        // ad opportunity.
        // The event reports whether the ad was already loaded at the moment it could have been
        // shown.
        if (fromScreen == "splash" && AdConfigManager.SPLASH_INTER_AD.adConfig.isAdShow) {
            val params = bundleOf("ad_placement" to "language_screen_after_splash")
            params.putString(
                "ad_state",
                if (AdsManagerX.isInterAdLoadedAdmob(AdConfigManager.LANGUAGE_BACK_INTER_AD))
                    "language_screen_ad_available" else "language_screen_ad_not_available"
            )
            EventsTree.trackEvent("ad_opportunity", params)
        }

        // In the splash flow the ad is attempted only when shouldShowInterstitialAfterLanguage
        // allows it; otherwise the screen exits at once.
        if (fromScreen == "splash") {
            if (shouldShowInterstitialAfterLanguage()) {

                AdsManagerX.showInterAd(
                    this@LanguageActivity,
                    AdConfigManager.LANGUAGE_BACK_INTER_AD,
                    onAdShowed = {},
                    onAdDismissed = { exitScreen() },
                    onAdClicked = {},
                    onAdFailedToShow = { exitScreen() }
                )

                return
            }

            exitScreen()
            return
        }
        // Outside the splash flow no eligibility check runs here, and exitScreen is reached only
        // through the show callbacks.
        AdsManagerX.showInterAd(
            this@LanguageActivity,
            AdConfigManager.LANGUAGE_BACK_INTER_AD,
            onAdShowed = {},
            onAdDismissed = { exitScreen() },
            onAdClicked = {},
            onAdFailedToShow = { exitScreen() }
        )
    }

    /**
     * Routing depends on the flags: the splash-IAP flow applies the language only if
     * applyLanguageOnExit is still true and then finishes with RESULT_OK; otherwise the language
     * is applied and the docs screen is started.
     */
    fun exitScreen() {
        if (returnToSplashIap) {
            if (applyLanguageOnExit) {
                setAppLanguageFromAct(selectedIndex)
            }
            setResult(Activity.RESULT_OK)
            finish()
            return
        }
        if (applyLanguageOnExit) {
            setAppLanguageFromAct(selectedIndex)
            // Passes "language screen" only when the user came from either splash entry; every
            // other entry passes an empty string.
            val isLanguageScreenFromSplash = userFromScreen in listOf("splash subscription screen", "splash screen")
            startDocsActivity(if (isLanguageScreenFromSplash) "language screen" else "")

        } else if (fromScreen == "splash") {
            startDocsActivity("language screen")
            finish()
        } else {
            finish()
        }
    }

    /**
     * Scrolls only when the selected row is off screen; for example, with rows 0 to 7 visible and
     * the selected row at position 12, a smooth scroll to 12 starts, while position 5 causes no
     * scroll.
     */
    fun scrollToSelectedLanguage() {
        try {
            val selectedPosition = filteredLanguageList.indexOfFirst { it.isSelected }
            if (selectedPosition != -1) {
                // Gives up silently if the layout manager is not a LinearLayoutManager.
                val layoutManager = binding.languageList.layoutManager as? LinearLayoutManager ?: return
                val first = layoutManager.findFirstVisibleItemPosition()
                val last = layoutManager.findLastVisibleItemPosition()
                if (selectedPosition !in first..last) {
                    val smoothScroller = LinearSmoothScroller(binding.languageList.context).apply {
                        targetPosition = selectedPosition
                    }
                    layoutManager.startSmoothScroll(smoothScroller)
                }
            }
        } catch (_: Exception) { }
    }

    /**
     * Filters on Dispatchers.Default and then swaps the list and updates the adapter on Main, so
     * the shared field and the adapter change only on the UI thread. An empty query matches every
     * name, since every string contains "". The filtered rows are the same objects as in
     * fullLanguageList, so their isSelected marks carry over into the results.
     */
    suspend fun refreshLanguageList(originalQuery: String) {
        val filtered = withContext(Dispatchers.Default) {
            fullLanguageList.filter { it.name.contains(originalQuery, ignoreCase = true) }
        }
        withContext(Dispatchers.Main) {
            filteredLanguageList = filtered
            languageAdapter.updateItems(originalQuery, filtered)
        }
    }

}
