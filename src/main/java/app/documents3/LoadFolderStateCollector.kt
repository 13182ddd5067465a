package app.documents3

import app.model.ImageItem

class LoadFolderStateCollector(
    private val viewModel: FolderViewModel,
    private val defaultFilter: ImageItem
) {
    /**
     * Calls the image item use case once with the filter given at construction.
     */
    suspend fun collect() {
        viewModel.fileItemUseCases.imageItemUseCase(defaultFilter)
    }
}
