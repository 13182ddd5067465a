package app.pdfintent

import com.syneza.cam.scanner.free.activity.implicitIntents.ToolsActivity

/** The screen's UI step once ads may load: the native ad. */
fun updateToolsUi(activity: ToolsActivity) {
    activity.showNativeAd()
}
