package com.syneza.cam.scanner.free.widgets.imagetopdf

import android.content.Context
import android.widget.RemoteViews
import app.widget.BaseWidgetProvider
import app.widget.widgetViews
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.widgets.activity.ImageToPdfWidgetTrampolineActivity

/** Home-screen widget: a tap opens the app on the image to pdf tool (through the storage check of its trampoline). */
class ImageToPdfWidget2x2 : BaseWidgetProvider() {
    override fun createRemoteViews(context: Context, widgetId: Int): RemoteViews =
        widgetViews(
            context, R.layout.widget_2x2, 2131232315, R.string.image_to_pdf, "extra_launched_from_image_to_pdf_widget",
            ImageToPdfWidgetTrampolineActivity::class.java
        )
}
