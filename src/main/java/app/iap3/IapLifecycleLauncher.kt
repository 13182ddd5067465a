package app.iap3

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.syneza.cam.scanner.free.activity.iap.main.two.IapMain2Activity
import kotlinx.coroutines.launch

internal suspend fun IapMain2Activity.launchIapLifecycle() {
    val iapMain2Activity = this
    // Collects state and events only while the screen is at least started
    iapMain2Activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
        // Both collectors run concurrently. They are cancelled on stop and relaunched on the next
        // start.
        launch { iapMain2Activity.collectIapState() }
        launch { iapMain2Activity.collectIapEvents() }
    }
}
