/*
 * Handles a text-recognition result for an OcrActivity. Kinds 0 to 2 do nothing; any other kind
 * casts the argument to an ML Kit Text and writes it into the activity's model and views. An empty
 * result clears the editor and may show an error. Otherwise the recognized lines are joined,
 * stored, tracked and shown. The progress bar is hidden in both cases, and Unit is returned.
 */
package app.splash

import android.util.Log
import com.google.mlkit.vision.text.Text
import app.util8.hide
import app.util8.show
import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.syneza.cam.scanner.free.utils.EventsTree
import com.obmeren.ocr.activity.ui.OcrActivity

/**
 * kind selects the branch in invoke; enabled decides whether an empty result shows an error toast
 * and turns the original-view switch on.
 */
class ActivityCallback(
    val kind: Int,
    val activity: LocalizationActivity,
    val enabled: Boolean,
) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0, 1, 2 -> Unit // these kinds wait in ActivityCallbackPending.kt
            else -> (p1 as Text)
                .also {
                    val showToast = enabled
                    // The cast throws ClassCastException unless the activity is an OcrActivity,
                    // and it lets the with block reach members such as pdfOcrModel and mBinding.
                    activity as OcrActivity
                    with(activity) {
                        // This is set before the empty check, so the model records that
                        // recognition ran even when nothing was found; the !! throws if
                        // pdfOcrModel is null.
                        pdfOcrModel!!.isOCRPerformed = true
                        val blocks = it.textBlocks
                        if (blocks.isEmpty()) {
                            pdfOcrModel!!.isTextFound = false
                            mBinding.editText.setText("")
                            if (showToast) {
                                showErrorToast()
                                // The switch is changed only when it is off, so a switch that is
                                // already on is left untouched.
                                if (!mBinding.switchOriginal.isChecked) {

                                    mBinding.switchOriginal.isChecked = true
                                }
                            }
                        } else {
                            // One recognized line per row
                            val stringBuilder = StringBuilder()
                            for (block in it.textBlocks) {
                                for (line in block.lines) {
                                    // Each line gets its own newline, so blocks holding lines A
                                    // and B, then C, give "A\nB\nC\n" with a trailing newline.
                                    stringBuilder.append((line.text ?: "") + "\n")
                                }
                            }
                            pdfOcrModel?.isTextFound = true
                            pdfOcrModel?.ocrText = stringBuilder.toString()
                            EventsTree.trackEvent(
                                "a_ocr_text_extracted_success",
                                mapOf("entry_point_name" to entryPointName)
                            )
                            mBinding.editText.setText(stringBuilder.toString())
                            Log.d("OCR", "performOCRFirebase: $stringBuilder")

                            mBinding.switchOriginal.show()
                            // The switch is unchecked only when isLanguageFound is set; otherwise
                            // it keeps its current state.
                            if (isLanguageFound) {

                                mBinding.switchOriginal.isChecked = false
                            }
                        }
                        // This runs after both branches, so the spinner goes away whether or not
                        // text was found.
                        mBinding.progressBar.hide()
                        Log.d("ProgressBar", "gone")


                    }
                }

        }
        return Unit
    }
}
