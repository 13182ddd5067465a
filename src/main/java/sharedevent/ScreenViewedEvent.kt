/*
 * Carries the screen that SharedViewModel.onEvent records as last viewed.
 */
package sharedevent

import screen.ScreenType

data class ScreenViewedEvent(val screen: ScreenType)
