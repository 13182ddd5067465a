/*
 * Checks the tap path of the image-to-PDF widget. Firebase is started, and all-files access is
 * granted through the AppOpsManager shadow. It then places a widget through the AppWidgetManager
 * shadow, clicks the widget's root view, and builds the activity that the click starts. That
 * trampoline must start Home with the widget's extra set and finish itself.
 */
package com.syneza.cam.scanner.free.activity.widgets

import android.app.AppOpsManager
import android.appwidget.AppWidgetManager
import com.google.firebase.FirebaseApp
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import com.syneza.cam.scanner.free.activity.widgets.activity.ImageToPdfWidgetTrampolineActivity
import com.syneza.cam.scanner.free.widgets.imagetopdf.ImageToPdfWidget2x2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment

// The image-to-PDF widget's tap goes through its trampoline, which, with storage granted,
// opens Home with the widget's extra and closes.
@RunWith(RobolectricTestRunner::class)
class ImageToPdfWidgetTrampolineTest {
    @Test
    fun aTapWithStorageGrantedOpensHomeThroughTheTrampoline() {
        val app = RuntimeEnvironment.getApplication()
        FirebaseApp.initializeApp(app) // as firebase-common's provider does on a device
        // An external dir plus the allowed MANAGE_EXTERNAL_STORAGE mode is the granted-storage
        // case.
        ShadowEnvironment.addExternalDir("sdcard")
        shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode(
            AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.applicationInfo.uid, app.packageName, AppOpsManager.MODE_ALLOWED
        )
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        // Places a widget for the provider with the 2x2 layout and returns its id.
        val id = widgets.createWidget(ImageToPdfWidget2x2::class.java, R.layout.widget_2x2)
        // The click on the widget's root fires its intent, recorded on the application's shadow.
        widgets.getViewFor(id).findViewById<android.view.View>(R.id.widget_root).performClick()
        val tap = shadowOf(app).nextStartedActivity
        assertEquals(ImageToPdfWidgetTrampolineActivity::class.java.name, tap.component?.className)

        // setup() runs the lifecycle up to resume, so the trampoline's start of Home happens
        // before the checks.
        val trampoline = Robolectric.buildActivity(ImageToPdfWidgetTrampolineActivity::class.java, tap).setup().get()

        val home = shadowOf(trampoline).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, home.component?.className)
        // The default false makes a missing extra fail the test.
        assertTrue(home.getBooleanExtra("extra_launched_from_image_to_pdf_widget", false))
        assertTrue(trampoline.isFinishing)
    }
}
