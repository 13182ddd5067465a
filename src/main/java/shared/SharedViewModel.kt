package shared

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import screen.ScreenType
import sharedevent.ScreenViewedEvent

/** Activity-wide state shared between the editor's screens: which screen was viewed last. */
class SharedViewModel : ViewModel() {
    val viewedScreen = MutableStateFlow<ScreenType?>(null)

    fun onEvent(event: ScreenViewedEvent) {
        viewedScreen.value = event.screen
    }
}
