package app.navigation

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.core.os.bundleOf
import com.obmeren.ocr.activity.ui.OcrActivity

/** Screen starts that callers reach by name. */
object NotificationAction {
    /** The split pages grid's row whose thumbnail was filled in last (DocListAdapter.updateThumbPath). */
    @JvmField var updatedPosition = -1

    /** Opens the OCR result screen with [extras] (the image path, the premium flag, the popup offer...). */
    fun startOcrActivity(context: Context, extras: Array<Pair<String, Any?>>) {
        val intent = Intent(context, OcrActivity::class.java).putExtras(bundleOf(*extras))
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
