package app.ocr.download

import androidx.core.view.isVisible
import app.ui.hide
import app.ui.showCustomToast
import com.obmeren.ocr.R
import com.obmeren.ocr.activity.ui.OcrActivity

fun hideProgressAndFinish(activity: OcrActivity) { activity.apply {

    if (binding.progressBar.isVisible) {

        binding.progressBar.hide()

    }

    showCustomToast(getString(R.string.ocr_language_not_available), true)

    finish()

} }
