package app.importer

class RefreshStateJob(
    private val viewModel: WatermarkViewModel
) {

    suspend fun run() {
        // Reloads the preview at once, without the debounce delay.
        viewModel.generatePreview()
    }
}
