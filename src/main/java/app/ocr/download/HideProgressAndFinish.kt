/*
 * Aborts the OCR screen when the chosen language is unavailable by hiding any visible progress
 * bar, showing a toast and then finishing the activity.
 */
package app.ocr.download

import androidx.core.view.isVisible
import app.util8.hide
import app.ui.showCustomToast
import com.obmeren.ocr.R
import com.obmeren.ocr.activity.ui.OcrActivity

fun hideProgressAndFinish(activity: OcrActivity) { activity.apply {

    if (mBinding.progressBar.isVisible) {

        mBinding.progressBar.hide()

    }

    showCustomToast(getString(R.string.ocr_language_not_available), true)

    finish()

} }
