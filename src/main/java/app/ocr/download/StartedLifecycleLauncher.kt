/*
 * Runs billing collection only while the activity is at least STARTED, restarting it whenever the
 * activity returns to that state.
 */
package app.ocr.download

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.obmeren.ocr.activity.ui.OcrActivity
import kotlinx.coroutines.launch

suspend fun startedLifecycleLauncher(activity: OcrActivity) { activity.apply {
    repeatOnLifecycle(Lifecycle.State.STARTED) {
        // The watcher runs in a child coroutine so the collector can suspend alongside it; both
        // stop when the activity drops below STARTED.
        launch { billingPurchaseWatcher(this@apply) }
        billingPurchaseCollector(this@apply)
    }
} }
