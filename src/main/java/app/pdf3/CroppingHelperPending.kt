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

/** Members of CroppingHelper that wait for the editor dialogs and FilterFragment's suggestion thresholds (out of the build). */
object CroppingHelperPending {
    fun showConfirmDialog(
        activity: LocalizationActivity,
        title: String,
        message: String,
        onDiscard: () -> Unit
    ) {

        val confirmDialogBuilder =
            A3.h_2(
                activity,
                R.style.BottomSheetDialogTheme
            )
        val confirmDialogBinding: DialogBinding =
            DialogBinding.inflate(
                LayoutInflater.from(activity)
            )
        (confirmDialogBuilder.d as m.e_2).m = confirmDialogBinding.root
        val confirmDialog = confirmDialogBuilder.l()

        confirmDialogBinding.title.text = title
        confirmDialogBinding.message.text = message

        val discardBtn = activity.getString(R.string.x_discard)
        confirmDialogBinding.positiveButton.text = discardBtn

        val keepUsingAppButton = activity.getString(R.string.keep_using_app)
        confirmDialogBinding.negativeButton.text = keepUsingAppButton


        confirmDialogBinding.negativeButton.setOnClickListener(DiscardPopupClick(confirmDialog, 2))

        confirmDialogBinding.positiveButton.setOnClickListener(
            DialogActionClickListener(
                confirmDialog,
                onDiscard,
                0
            )
        )

        confirmDialog.show()
    }

    // Updates feature thresholds from a JSON map like {"scan":5,"ocr":8,"intent":1}
    fun applyRemoteThresholds(jsonString: String) {
        try {
            val type = IntegerMapToken().b
            val map = Gson().fromJson<Map<String, Int>>(jsonString, type)
            // Gson returns null for empty input. Keys that are absent leave their thresholds
            // unchanged.
            if (map != null) {
                map["scan"]?.let { FilterFragment.SCAN.threshold = it }
                map["ocr"]?.let { FilterFragment.OCR.threshold = it }
                map["intent"]?.let { FilterFragment.INTENT.threshold = it }
                Log.d(
                    "FeatureSuggestion", "Updated thresholds from Remote Config: SCAN=${FilterFragment.SCAN.threshold}, OCR=${FilterFragment.OCR.threshold}, INTENT=${FilterFragment.INTENT.threshold}"
                )
            }
        } catch (e: Exception) {
            // A parse failure happens before any assignment, so all thresholds keep their previous
            // values.
            Log.e("FeatureSuggestion", "Error parsing remote config thresholds", e)
        }
    }

}
