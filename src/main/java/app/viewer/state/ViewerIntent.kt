package app.viewer.state

/** What the in-app viewer reports to ViewerViewModel; each one updates one field of [ViewerState]. */
sealed interface ViewerIntent

/** The name [PdfLoadStarted] (the load event: title and file path) gives this type. */
typealias PdfLoadable = ViewerIntent

data class TotalPagesChanged(val totalPages: Int) : ViewerIntent

data class PageChanged(val page: Int) : ViewerIntent

data class NightModeChanged(val isNightMode: Boolean) : ViewerIntent

data class ContinuousChanged(val isContinuousPages: Boolean) : ViewerIntent

/** Asks the screen to show its banner; the view model posts a fresh [ViewerEventFlag] each time. */
object ShowBanner : ViewerIntent

class ViewerEventFlag {
    /** Set by the screen that has acted on the event, so a redelivered one is skipped. */
    var handled = false
}
