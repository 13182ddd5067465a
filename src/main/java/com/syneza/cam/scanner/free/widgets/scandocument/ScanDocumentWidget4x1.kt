package com.syneza.cam.scanner.free.widgets.scandocument

import android.content.Context
import android.widget.RemoteViews
import app.widget.BaseWidgetProvider
import app.widget.widgetViews
import com.syneza.cam.scanner.free.R

/** Home-screen widget: a tap opens the app on the scan document tool. */
class ScanDocumentWidget4x1 : BaseWidgetProvider() {
    override fun createRemoteViews(context: Context, widgetId: Int): RemoteViews =
        widgetViews(context, R.layout.widget_4x1, 2131232318, R.string.scan_document, "extra_launched_from_scan_document_widget")
}
