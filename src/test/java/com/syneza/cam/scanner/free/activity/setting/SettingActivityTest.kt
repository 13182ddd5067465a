/*
 * Drives the settings screen under Robolectric in three independent tests, each building a fresh
 * SettingActivity with setup() and reading results back only after idling the main looper. Some
 * taps only show their effect after posted or delayed work runs, so the tests idle for a fixed
 * span where a delay is involved and idle fully otherwise. State is checked from several places:
 * the view binding, the activity's settings model, the Koin-provided preferences, the fragment
 * manager and the toast shadow. Koin's global context is stopped after each test so the next one
 * starts from an empty container.
 */
package com.syneza.cam.scanner.free.activity.setting

import android.os.Looper
import android.view.MotionEvent
import android.widget.EditText
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import app.feedback.FeatureSuggestionDialog
import app.prefs.usecase.PrefsUseCases
import com.google.firebase.FirebaseApp
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.language.LanguageActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

// The settings screen shows the stored save format; JPG chosen in its popup is stored for the
// next scans and shown; the language row opens the language screen from the settings.
// The feature suggestion row opens the sheet; a chip picked and sent marks the card submitted and thanks the user;
// the sheet's clear icon also takes taps up to 15 px around it.
@RunWith(RobolectricTestRunner::class)
class SettingActivityTest {

    @After
    fun tearDown() {
        // Koin keeps a single global context for the whole JVM. Stopping it here drops the
        // definitions registered while this test's application ran, so they cannot leak into the
        // next test.
        stopKoin()
    }

    @Test
    fun choosingJpgStoresTheSaveFormat() {
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        // Each test starts with empty preferences, so "PDF" is what the screen shows when no
        // format has been stored.
        assertEquals("PDF", activity.binding.tvCurrentFormat.text.toString())

        activity.binding.tvChooseFormat.performClick()
        val popup = shadowOf(app).latestPopupWindow
        // The option is looked up inside the popup's own content view because a PopupWindow is not
        // part of the activity's view hierarchy.
        popup.contentView.findViewById<android.view.View>(2131364290).performClick()
        // Lets the work posted by the click run, including the popup's dismissal, before the
        // stored value and the label are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))

        // The stored value and the shown label differ: the model keeps "doc type jpeg" while the
        // row shows "JPG".
        assertEquals("doc type jpeg", activity.settingsModel.getOutputFormat())
        assertEquals("JPG", activity.binding.tvCurrentFormat.text.toString())
        assertEquals(false, popup.isShowing)

        activity.binding.tvChangeLanguage.performClick()
        val next = shadowOf(app).nextStartedActivity
        assertEquals(LanguageActivity::class.java.name, next.component?.className)
        // The extra tells the language screen where it was opened from.
        assertEquals("setting screen", next.getStringExtra("user_from"))
    }

    @Test
    fun sendingAPickedFeatureMarksTheCardSubmitted() {
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication()) // as firebase-common's provider does on a device
        val activity = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        activity.binding.tvFeatureSuggestion.performClick()
        // Gives the fragment transaction time to commit, so the sheet can be found by its tag on
        // the next line.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        val sheet = activity.supportFragmentManager.findFragmentByTag("FeatureSuggestionSheet") as FeatureSuggestionDialog
        val root = sheet.requireView()

        val options = root.findViewById<RecyclerView>(R.id.recyclerOptions)
        // An unattached RecyclerView has no size and binds no rows. Measuring with zero specs
        // (UNSPECIFIED) and then laying out at 1080x1920 creates the child views, so getChildAt(0)
        // is not null.
        options.measure(0, 0)
        options.layout(0, 0, 1080, 1920)
        options.getChildAt(0).performClick()
        // Clicking the first chip must select exactly the first suggestion and nothing else.
        assertEquals(setOf(sheet.suggestions[0]), sheet.selectedOptions)
        // The assertions below show that this click submits the selection: the flag is stored, the
        // sheet is removed and the thank-you toast appears.
        root.findViewById<android.view.View>(R.id.btnBack).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val prefs = GlobalContext.get().get<PrefsUseCases>()
        // getValue takes false as its default, so true here can only come from a stored flag.
        assertEquals(true, prefs.getPrefsValue.getValue(false, "tell_us_card_submitted"))
        assertFalse(sheet.isAdded)
        assertEquals(activity.getString(R.string.feedback_submit_toast), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aTapBesideTheSuggestionSheetsClearIconClearsTheText() {
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        activity.binding.tvFeatureSuggestion.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        val sheet = activity.supportFragmentManager.findFragmentByTag("FeatureSuggestionSheet") as FeatureSuggestionDialog
        val input = sheet.requireView().findViewById<EditText>(R.id.etFeedback)
        // Non-empty text gives the clear action an effect the test can observe.
        input.setText("Batch OCR")

        // A tap 10 px beside the icon, which no child of its parent takes, goes to the parent.
        val icon = sheet.requireView().findViewById<android.view.View>(R.id.avatarIcon)
        val parent = icon.parent as android.view.View
        // right and bottom are in the parent's coordinates, so adding 10 lands just outside the
        // icon's bounds while still inside the 15 px margin.
        val x = icon.right + 10f
        val y = icon.bottom + 10f
        // The event goes straight to the parent's onTouchEvent and skips dispatch, so no child can
        // claim it. A DOWN at time 0 and an UP at 50 ms at the same point make a tap.
        parent.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0))
        parent.onTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0))
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("", input.text.toString())
    }
}
