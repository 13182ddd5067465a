package com.syneza.cam.scanner.free.widgets.extracttext

import android.content.Context
import android.widget.RemoteViews
import app.widget.BaseWidgetProvider
import app.widget.widgetViews
import com.syneza.cam.scanner.free.R

/** Home-screen widget: a tap opens the app on the extract text tool. */
class ExtractTextWidget4x1 : BaseWidgetProvider() {
    override fun createRemoteViews(context: Context, widgetId: Int): RemoteViews =
        widgetViews(context, R.layout.widget_4x1, 2131232312, R.string.extract_text, "extra_launched_from_extract_text_widget")
}
