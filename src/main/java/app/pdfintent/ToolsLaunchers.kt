package app.pdfintent

import android.content.Intent
import com.syneza.cam.scanner.free.activity.implicitIntents.ToolsActivity

/** Opens the watermark screen for the first PDF as an outside file, as the signature tool does, and closes. */
fun openWatermarkFromTools(activity: ToolsActivity) {
    val intent = Intent(activity, com.syneza.cam.scanner.free.activity.watermark.activity.AddWatermarkActivity::class.java)
    intent.putExtra("extra_watermark_file_path", activity.pdfModels[0].dataPath.toString())
    intent.putExtra("extra_watermark_is_external", true)
    activity.startActivity(intent)
    activity.finish()
}

/** The screen's UI step once ads may load: the native ad. */
fun updateToolsUi(activity: ToolsActivity) {
    activity.showNativeAd()
}
