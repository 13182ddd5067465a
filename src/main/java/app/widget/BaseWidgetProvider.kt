/*
 * Shared base for home-screen widget providers that reports widgets placed from the system
 * launcher and builds each widget's views through the subclass. On an update broadcast,
 * super.onReceive first dispatches to onUpdate, which pushes createRemoteViews for every ID;
 * tracking then runs. Tracking keeps a per-ID processed flag in injected SharedPreferences so each
 * ID is counted once, and reads and clears the single wd_is_app_flow_active flag so one new ID can
 * be attributed to the app's own flow.
 */
package app.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.SystemClock
import android.util.Log
import android.widget.RemoteViews
import app.pdf3.AnalyticsLogger
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.syneza.cam.scanner.free.utils.EventsTree
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

abstract class BaseWidgetProvider : AppWidgetProvider(), KoinComponent {

    /**
     * Writes go through the injected editor and are committed once, after the loop.
     */
    private val prefs by inject<SharedPreferences>()
    private val editor by inject<SharedPreferences.Editor>()

    override fun onReceive(context: Context, intent: Intent) {
        // Uses the monotonic clock, so wall-clock changes don't skew the logged duration.
        val startMs = SystemClock.elapsedRealtime()
        FirebaseCrashlytics.getInstance().log("${javaClass.simpleName}.onReceive start action=${intent.action}")
        // Standard dispatch, including onUpdate for update broadcasts, happens here, before any
        // tracking.
        super.onReceive(context, intent)

        // Track widgets that were added from the system launcher rather than from the app's own flow.
        if (intent.action == AppWidgetManager.ACTION_APPWIDGET_UPDATE) {
            val bundle = intent.extras
            val widgetIds = bundle?.getIntArray(AppWidgetManager.EXTRA_APPWIDGET_IDS)

            // A missing or empty ID array skips tracking, so nothing is written.
            if (widgetIds != null && widgetIds.isNotEmpty()) {
                val cls = javaClass.name
                
                val prefs = prefs
                val editor = editor
                // Limits the app-flow match to one ID per broadcast, because the flag clear isn't
                // applied until after the loop: with IDs [7, 8] and the flag set, prefs still
                // reads true for 8, yet only 7 counts as app flow and 8 is reported as a launcher
                // add.
                var appFlowConsumed = false

                for (id in widgetIds) {

                    val processedKey = "wd_id_processed_$id"
                    // IDs handled by an earlier broadcast are skipped and don't consume the
                    // app-flow flag.
                    if (prefs.getBoolean(processedKey, false)) continue // Already processed

                    val isAppFlow = !appFlowConsumed && prefs.getBoolean("wd_is_app_flow_active", false)
                    Log.d("WIDGET_TRACKER", "ID Check: $id | Is From App: $isAppFlow")

                    if (isAppFlow) {
                        // Matched App Flow
                        editor.putBoolean("wd_is_app_flow_active", false)
                        appFlowConsumed = true
                        Log.d("WIDGET_TRACKER", "Matched: App Flow flag cleared.")
                    } else {
                        // No Match - API/Launcher flag dega
                        Log.d("WIDGET_TRACKER", "No Match: Launcher Event Triggered!")

                        // Select specific event based on widget class
                        val eventName = when (cls) {
                            "com.syneza.cam.scanner.free.widgets.imagetopdf.ImageToPdfWidget2x2" -> "image_to_pdf_added_via_system_launcher"
                            "com.syneza.cam.scanner.free.widgets.imagetopdf.ImageToPdfWidget4x1" -> "image_to_pdf_added_via_system_launcher"
                            "com.syneza.cam.scanner.free.widgets.scandocument.ScanDocumentWidget2x2" -> "scan_document_added_via_system_launcher"
                            "com.syneza.cam.scanner.free.widgets.scandocument.ScanDocumentWidget4x1" -> "scan_document_added_via_system_launcher"
                            "com.syneza.cam.scanner.free.widgets.extracttext.ExtractTextWidget2x2" -> "extract_text_added_via_system_launcher"
                            "com.syneza.cam.scanner.free.widgets.extracttext.ExtractTextWidget4x1" -> "extract_text_added_via_system_launcher"
                            else -> "unknown_widget_added_via_system_launcher"
                        }

                        // Matching uses the fully qualified class name, so moving or renaming a
                        // subclass sends it to the unknown event.
                        EventsTree.logScreenView(eventName)
                    }

                    // Mark ID as processed so duplicate broadcasts don't track again
                    editor.putBoolean(processedKey, true)
                }
                // One apply() commits all processed markers and any flag clear together.
                editor.apply()
            }
        }
        // Logged even when nothing was tracked, giving one start/done pair per broadcast.
        val elapsedMs = SystemClock.elapsedRealtime() - startMs
        FirebaseCrashlytics.getInstance().log("${javaClass.simpleName}.onReceive done elapsedMs=$elapsedMs")
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        // Each ID gets its own views and is updated separately; an empty array does nothing.
        for (id in appWidgetIds) {
            val views = createRemoteViews(context, id)
            appWidgetManager.updateAppWidget(id, views)
        }
    }

    /**
     * Called once per widget ID from onUpdate and must return the widget's complete view tree.
     */
    abstract fun createRemoteViews(context: Context, widgetId: Int): RemoteViews
}
