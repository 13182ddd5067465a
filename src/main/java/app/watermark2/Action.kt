package app.watermark2

/**
 * An action that the watermark screen sends to WatermarkViewModel.handleAction.
 */
interface Action {
    object Retry : Action
}
