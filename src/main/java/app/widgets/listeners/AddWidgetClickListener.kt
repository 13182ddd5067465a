/*
 * Handles taps on the add-widget screen: mode 0 asks the launcher to pin the widget shown on the
 * pager, and any other mode closes the activity. In mode 0 the widget comes from the pager's
 * current item, the app-flow preference flag is set, and a tap event named after the widget class
 * is logged. The API level and launcher pin support are then checked, and each failure shows a
 * message and clears the flag. On success requestPinAppWidget is given a broadcast to
 * WidgetAddedReceiver carrying the matching added-event name, and the flag is left set.
 */
package app.widgets.listeners

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import android.view.View
import android.widget.Toast
import com.syneza.cam.scanner.free.activity.widgets.WidgetAddedReceiver
import com.syneza.cam.scanner.free.activity.widgets.activity.AddWidgetActivity
import com.syneza.cam.scanner.free.utils.EventsTree
import com.syneza.cam.scanner.free.widgets.extracttext.ExtractTextWidget2x2
import com.syneza.cam.scanner.free.widgets.imagetopdf.ImageToPdfWidget2x2
import com.syneza.cam.scanner.free.widgets.scandocument.ScanDocumentWidget2x2
import androidx.viewpager2.widget.ViewPager2

class AddWidgetClickListener(val activity: AddWidgetActivity, val mode: Int) :
    View.OnClickListener {
    override fun onClick(v: View) {
        val activity = activity
        if (mode == 0) {
            val currentItem = (activity.binding.quinary as ViewPager2).currentItem
            // The pager index wraps by the widget count, so with 3 widgets item 7 maps to index 1;
            // an empty list would divide by zero here.
            val i = currentItem % activity.widgets.size
            // A null providerClass throws here, before any preference is written.
            val cls = activity.widgets[i].providerClass!!

            val editor = activity.widgetCatalogLazy.value
            // This is written before the version and support checks; those checks clear it again
            // when no pin request follows.
            editor.putBoolean("wd_is_app_flow_active", true)
            editor.apply()

            Log.d("WIDGET_TRACKER", "App flow flag locked to TRUE in main app prefs")

            // Any class other than the three known widgets logs an empty event name.
            EventsTree.Companion.logScreenView(
                if (cls == ScanDocumentWidget2x2::class.java) "scan_document_add_widget_tap"
                else if (cls == ExtractTextWidget2x2::class.java) "extract_text_add_widget_tap"
                else if (cls == ImageToPdfWidget2x2::class.java) "image_to_pdf_add_widget_tap" else ""
            )

            val cls2 = activity.widgets[i].providerClass!!
            // Pinning widgets from an app is only available from Android O (API 26), so older
            // devices stop here.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                Toast.makeText(activity, activity.getString(2131953658), Toast.LENGTH_SHORT)
                    .show()
                editor.putBoolean("wd_is_app_flow_active", false)
                editor.apply()
                return
            }
            val appWidgetManager = activity.getSystemService(Context.APPWIDGET_SERVICE) as AppWidgetManager
            // Some launchers do not support pin requests, so the request is only made when this
            // reports true.
            if (!appWidgetManager.isRequestPinAppWidgetSupported) {
                Toast.makeText(
                    activity,
                    activity.getString(2131953657),
                    Toast.LENGTH_SHORT
                ).show()
                editor.putBoolean("wd_is_app_flow_active", false)
                editor.apply()
                return
            }
            val componentName = ComponentName(activity, cls2)
            val intent = Intent(activity, WidgetAddedReceiver::class.java)
            intent.putExtra(
                "extra_widget_added_event",
                if (cls2 == ScanDocumentWidget2x2::class.java) "scan_document_add_widget_added"
                else if (cls2 == ExtractTextWidget2x2::class.java) "extract_text_add_widget_added"
                else if (cls2 == ImageToPdfWidget2x2::class.java) "image_to_pdf_add_widget_added" else ""
            )
            // The request code is the hash of the widget class name, so each widget class gets its
            // own PendingIntent, and FLAG_CANCEL_CURRENT replaces an earlier one for the same
            // class so its event extra is fresh.
            appWidgetManager.requestPinAppWidget(
                componentName,
                null,
                PendingIntent.getBroadcast(
                    activity,
                    cls2.getName().hashCode(),
                    intent,
                    PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            )
            return
        }
        // Any mode other than 0 just closes the activity.
        activity.finish()
    }
}
