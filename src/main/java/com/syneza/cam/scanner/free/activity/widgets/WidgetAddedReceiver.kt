package com.syneza.cam.scanner.free.activity.widgets

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.syneza.cam.scanner.free.utils.EventsTree

/**
 * The launcher's answer to the add-widget screen's pin request: the widget was placed, and the
 * event the request carried ("extra_widget_added_event") is logged.
 */
class WidgetAddedReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val event = intent.getStringExtra("extra_widget_added_event")
        if (!event.isNullOrEmpty()) EventsTree.logScreenView(event)
    }
}
