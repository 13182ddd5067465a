/*
 * Copies per-feature thresholds from a Remote Config JSON string into FilterFragment's SCAN, OCR
 * and INTENT entries, leaving each threshold as it was when its key is absent or the string cannot
 * be parsed.
 */
package app.pdf3

import timber.log.Timber
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.PointF
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.util.Log
import android.view.LayoutInflater
import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.syneza.cam.scanner.free.MyApplication
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.editor.EditorActivity
import com.syneza.cam.scanner.free.model.CroppingModel
import com.syneza.cam.scanner.free.utils.EventsTree
import app.filter.DiscardPopupClick
import app.util.AppUtils
import watermark.ui.DialogBinding
import detection.isQuadNearBorders
import detection.isValidQuadArea
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

/** Members of CroppingHelper that wait for FilterFragment's suggestion thresholds (out of the build). */
object CroppingHelperPending {
    // Updates feature thresholds from a JSON map like {"scan":5,"ocr":8,"intent":1}
    fun applyRemoteThresholds(jsonString: String) {
        try {
            // The token's Type makes Gson read the map's values as Int.
            val type = IntegerMapToken().b
            val map = Gson().fromJson<Map<String, Int>>(jsonString, type)
            // A null result, as Gson gives for the JSON literal null, changes nothing and logs
            // nothing.
            if (map != null) {
                // Each key is optional: {"scan":5} sets SCAN to 5 and leaves OCR and INTENT as
                // they were; any other key is ignored.
                map["scan"]?.let { FilterFragment.SCAN.threshold = it }
                map["ocr"]?.let { FilterFragment.OCR.threshold = it }
                map["intent"]?.let { FilterFragment.INTENT.threshold = it }
                Log.d(
                    "FeatureSuggestion", "Updated thresholds from Remote Config: SCAN=${FilterFragment.SCAN.threshold}, OCR=${FilterFragment.OCR.threshold}, INTENT=${FilterFragment.INTENT.threshold}"
                )
            }
        } catch (e: Exception) {
            // Parsing finishes before any assignment, so malformed JSON or a non-integer value is
            // logged here and no threshold changes.
            Log.e("FeatureSuggestion", "Error parsing remote config thresholds", e)
        }
    }

}
