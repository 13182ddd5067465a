/*
 * Drives TranslationActivity under Robolectric. Each test first seeds the default shared
 * preferences (fromLanguage, toLanguage) and the static AppUtils.translationModel, because the
 * screen reads both while it is built. The tests then check the binding's views, the adapter's
 * items, toasts, the started share intent and the events kept by RecordingAnalytics. Results that
 * come back from the network are awaited by idling the main looper in a loop bounded by a
 * 30-second deadline. tearDown resets the shared static state so one test cannot leak into the
 * next.
 */
package com.obmeren.translation.ui

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.syneza.cam.scanner.free.R
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import servers.StandInServers
import android.preference.PreferenceManager
import app.ui.AppUtils
import com.obmeren.translation.model.LanguageModel
import com.obmeren.translation.model.TranslateModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import com.syneza.cam.scanner.free.utils.EventsTreeTest.RecordingAnalytics

// The translation screen opened with the recognised text shows it, lists the languages of its
// asset by name, and the search field narrows the list.
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RecordingAnalytics::class], instrumentedPackages = ["com.google.firebase.analytics"])
class TranslationActivityTest {

    /**
     * A companion init block runs once, when the class is first loaded, so the server starts a
     * single time for every test in the class.
     */
    companion object {
        init { StandInServers.start() } // the translation host's stand-in, before any screen builds its client
    }

    @After
    fun tearDown() {
        // The model is static, so a value left here would reach the next test's activity.
        AppUtils.translationModel = null
        // Koin refuses a second start while one is running, and each test's application starts it
        // again.
        stopKoin()
        // The recorded events are held outside any test instance, so they are cleared by hand.
        RecordingAnalytics.events.clear()
    }

    @Test
    fun opensWithTheTextAndSearchesTheLanguages() {
        // commit writes synchronously, so the language is in place before the activity is built.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
            .edit().putString("fromLanguage", "de").commit()
        // It must be set before buildActivity, since the screen takes its source text from it
        // during creation.
        AppUtils.translationModel = TranslateModel("Hallo Welt")
        // setup() runs the activity through create, start and resume, so the binding and adapter
        // are ready to read.
        val activity = Robolectric.buildActivity(TranslationActivity::class.java).setup().get()

        assertEquals("Hallo Welt", activity.binding.sourceText.text.toString())
        // The saved code "de" is shown by its language name.
        assertEquals("German", activity.binding.fromLanguageText.text.toString())
        val names = (activity.adapter!!.items as List<LanguageModel>).map { it.name }
        // The list has to arrive already in alphabetical order.
        assertEquals(names.sorted(), names)
        assertEquals(15, names.size)

        // The query is lower case while the name starts with a capital, so this also checks that
        // matching ignores case.
        activity.binding.searchEditText.setText("ital")
        // Idling runs the filter work posted to the main thread before the list is read again.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("Italian"), (activity.adapter!!.items as List<LanguageModel>).map { it.name })
    }

    // With a target language saved, the text goes to the translation host at once; its stand-in answers with the text
    // as sent, which the screen shows (progress hidden) and shares.
    @Test
    fun aTranslationIsShownAndShared() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
            .edit().putString("fromLanguage", "de").putString("toLanguage", "en").commit()
        AppUtils.translationModel = TranslateModel("Hallo Welt")
        val activity = Robolectric.buildActivity(TranslationActivity::class.java).setup().get()
        // Idling delivers the result posted back to the main thread, and the sleep gives the
        // background request time to finish. The loop stops once text appears or 30 seconds pass.
        val deadline = System.currentTimeMillis() + 30_000
        while (activity.binding.translatedText.text.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        // The host answers with the text as it was sent, so the translation equals the source.
        assertEquals("Hallo Welt", activity.binding.translatedText.text.toString())
        assertEquals(View.GONE, activity.binding.progressLayout.visibility)
        activity.binding.shareImg.performClick()
        // Sharing starts a chooser, and the shared text sits in the intent wrapped inside it under
        // EXTRA_INTENT.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals("Hallo Welt", chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
    }

    // A failed request (the view model's error, as a refusing host gives it) is said, the progress hidden, and the
    // failure reported through the app's analytics hook.
    @Test
    fun aFailedTranslationIsSaid() {
        AppUtils.translationModel = TranslateModel("Hallo Welt")
        val activity = Robolectric.buildActivity(TranslationActivity::class.java).setup().get()
        // Setting the error directly takes the network out of this case.
        activity.viewModel.error.value = "Service Unavailable"
        shadowOf(Looper.getMainLooper()).idle()

        // The toast uses a custom view, so its message is read from R.id.toast_text.
        assertEquals("Service Unavailable", ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.toast_text).text.toString())
        assertEquals(View.GONE, activity.binding.progressLayout.visibility)
        // The analytics event can arrive after the toast, so it is polled until the deadline.
        val failed = { RecordingAnalytics.events.any { it.first == "a_ocr_result_screen_translation_failed" } }
        val until = System.currentTimeMillis() + 30_000
        while (!failed() && System.currentTimeMillis() < until) shadowOf(Looper.getMainLooper()).idle()
        assertEquals(true, failed())
    }

    // No target language saved: its button opens the list, and a row tapped there is saved as the target and the
    // text goes to the translation host, whose answer is shown.
    @Test
    fun aTargetPickedFromTheListIsSentForTranslation() {
        val app = RuntimeEnvironment.getApplication()
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("fromLanguage", "de").commit()
        AppUtils.translationModel = TranslateModel("Hallo Welt")
        val cm = app.getSystemService(ConnectivityManager::class.java)!!
        // The active network is given the INTERNET capability so that it reads as connected.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        })
        val activity = Robolectric.buildActivity(TranslationActivity::class.java).setup().get()
        activity.binding.toLanguageLayout.performClick()
        val list = activity.binding.recyclerView
        var row: View? = null
        val deadline = System.currentTimeMillis() + 30_000
        // The RecyclerView binds no rows until it is measured and laid out, so each pass forces a
        // 1080 x 2400 layout and then looks for the Italian row.
        while (row == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 2400)
            row = (0 until list.childCount).map { list.getChildAt(it) }
                .firstOrNull { it.findViewById<TextView>(R.id.sources_language)?.text == "Italian" }
        }

        row!!.findViewById<View>(R.id.parentLayout).performClick()
        // This loop reuses the earlier deadline, so both waits share one 30-second budget.
        while (activity.binding.translatedText.text.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // The "none" default tells a missing value apart from a saved code.
        assertEquals("it", PreferenceManager.getDefaultSharedPreferences(app).getString("toLanguage", "none"))
        assertEquals("Italian", activity.binding.toLanguageText.text.toString())
        assertEquals("Hallo Welt", activity.binding.translatedText.text.toString())
    }
}
