package app.ocr.download

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.obmeren.ocr.activity.ui.OcrActivity

suspend fun startedLifecycleLauncher(activity: OcrActivity) { activity.apply {
    repeatOnLifecycle(Lifecycle.State.STARTED) {
        billingPurchaseWatcher(this@apply)
    }
} }
