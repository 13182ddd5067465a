package app.iap.dialog

import androidx.lifecycle.MutableLiveData

/** The paywall's countdown sheet: the "mm:ss" it shows and what runs when the time is up. */
class IapTimerSheet {
    val timerText = MutableLiveData<String>()
    var onTimerFinished: (() -> Unit)? = null
}
