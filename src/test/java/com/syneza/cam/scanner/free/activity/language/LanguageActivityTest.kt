package com.syneza.cam.scanner.free.activity.language

import android.content.Intent
import android.os.Looper
import android.view.View
import com.akexorcist.localizationactivity.core.LanguageSetting
import app.pdf3.KeyboardVisibilityListener
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import language.LanguageItemListener
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

// The language screen as the splash opens it lists the app's languages; the row tapped and Done
// store that language for the next screens and go on to Home.
@RunWith(RobolectricTestRunner::class)
class LanguageActivityTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun choosingALanguageFromTheSplashStoresItAndOpensHome() {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, LanguageActivity::class.java)
            .putExtra("from", "splash").putExtra("user_from", "splash screen")
        val activity = Robolectric.buildActivity(LanguageActivity::class.java, intent).setup().get()
        val list = activity.binding.languageList
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 4000)
        assertEquals(31, list.adapter!!.itemCount)
        // The pulsing Done button keeps to the header's end, leaving the title room.
        val header = activity.binding.titleText.parent as View
        header.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(56, View.MeasureSpec.EXACTLY))
        assertTrue(activity.binding.titleText.measuredWidth > 0)

        // The list is sorted by name; the row keeps the language's place in the app's list.
        val row = activity.filteredLanguageList.indexOfFirst { it.name.startsWith("French") }
        list.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        activity.binding.pulseview.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

        assertEquals("fr", LanguageSetting.getLanguage(app)?.language)
        assertEquals(HomeActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
        assertTrue(activity.isFinishing)
    }

    // The keyboard listener registered for the screen is dropped with it, not kept in the static registry.
    @Test
    fun theKeyboardListenerGoesWithTheScreen() {
        val app = RuntimeEnvironment.getApplication()
        val controller = Robolectric.buildActivity(LanguageActivity::class.java,
            Intent(app, LanguageActivity::class.java).putExtra("from", "splash")).setup()
        val key = LanguageItemListener(controller.get())
        assertTrue(KeyboardVisibilityListener.listeners.containsKey(key))
        controller.pause().stop().destroy()
        assertFalse(KeyboardVisibilityListener.listeners.containsKey(key))
    }
}
