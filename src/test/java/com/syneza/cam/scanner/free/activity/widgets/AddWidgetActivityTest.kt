package com.syneza.cam.scanner.free.activity.widgets

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.content.SharedPreferences
import android.os.Looper
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.google.firebase.FirebaseApp
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.setting.SettingActivity
import com.syneza.cam.scanner.free.activity.widgets.activity.AddWidgetActivity
import com.syneza.cam.scanner.free.widgets.imagetopdf.ImageToPdfWidget2x2
import com.syneza.cam.scanner.free.widgets.scandocument.ScanDocumentWidget2x2
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

// The settings' add-widget row opens the add-widget screen; its add button asks the
// launcher to pin the widget of the page shown (the third page: image to PDF), whose first update
// the provider counts as the app's own add.
@RunWith(RobolectricTestRunner::class)
class AddWidgetActivityTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun addOnTheThirdPagePinsTheImageToPdfWidget() {
        val app = RuntimeEnvironment.getApplication()
        FirebaseApp.initializeApp(app) // as firebase-common's provider does on a device
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        settings.binding.tvAddWidgets.performClick()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(AddWidgetActivity::class.java.name, started.component?.className)

        val screen = Robolectric.buildActivity(AddWidgetActivity::class.java, started).setup().get()
        val widgets = screen.getSystemService(AppWidgetManager::class.java)
        shadowOf(widgets).setRequestPinAppWidgetSupported(true)
        val pager = screen.binding.quinary as ViewPager2
        pager.setCurrentItem(pager.currentItem + 2, false)
        (screen.binding.secondary as TextView).performClick()

        assertEquals(1, widgets.getAppWidgetIds(ComponentName(app, ImageToPdfWidget2x2::class.java)).size)
        assertEquals(0, widgets.getAppWidgetIds(ComponentName(app, ScanDocumentWidget2x2::class.java)).size)
        val prefs = GlobalContext.get().get<SharedPreferences>()
        assertTrue(prefs.getBoolean("wd_is_app_flow_active", false))

        // The launcher places the widget and sends its update to the provider, which takes the flag
        // as the app's own add (no system-launcher add) and marks the id as counted.
        // (the provider's own manager, the application's, holds the placed widget)
        val id = shadowOf(AppWidgetManager.getInstance(app)).createWidget(ImageToPdfWidget2x2::class.java, R.layout.widget_2x2)
        app.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(app, ImageToPdfWidget2x2::class.java)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(id)))
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(prefs.getBoolean("wd_is_app_flow_active", true))
        assertTrue(prefs.getBoolean("wd_id_processed_$id", false))
    }
}
