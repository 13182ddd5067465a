/*
 * Keeps the discount dialog's plan, prices, message and callbacks in a ViewModel and publishes a
 * once-a-second countdown through a StateFlow. Each start cancels the previous job, so only one
 * countdown writes the flow at a time, and viewModelScope ends it when the ViewModel is cleared.
 */
package app.iap.dialog

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.pdf3.PlanType
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Keeps the discount dialog's offer across recreation and runs its countdown: [remainingTime]
 * shows "mm:ss" and counts down once a second to "00:00".
 */
class DiscountTimerViewModel : ViewModel() {
    var subType: PlanType = PlanType.YEAR
    var discountAmount: Int = 0
    var discountPriceValue: String = ""
    var priceValue: String = ""
    var offerMessage: String = ""
    var purchaseCallback: (() -> Unit)? = null
    var dismissCallback: (() -> Unit)? = null
    var onCloseCallback: (() -> Unit)? = null

    private val _remainingTime = MutableStateFlow("00:00")
    val remainingTime: StateFlow<String> = _remainingTime.asStateFlow()
    private var countdown: Job? = null

    /** Starts (or restarts) the countdown from [minutes]. */
    fun startCountdown(minutes: Long) {
        countdown?.cancel()
        countdown = viewModelScope.launch {
            // minutes = 2 gives 120 seconds: "02:00" is shown first, then one step per second down
            // to "00:00", which is written before the break with no further delay; a negative
            // start skips the loop and leaves the previous text.
            var seconds = minutes * 60
            while (seconds >= 0) {
                _remainingTime.value = String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60)
                if (seconds == 0L) break
                delay(1000)
                seconds--
            }
        }
    }
}
