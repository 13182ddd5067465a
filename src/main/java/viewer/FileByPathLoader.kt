package viewer

class FileByPathLoader(
    private val viewModel: ViewerViewModel,
    private val filePath: String
) {
    /**
     * This shares messages with the by-name lookup, and the latest post wins.
     */
    suspend fun load() {
        viewModel.messages.postValue(
            viewModel.appServices.getFileByPathUseCase.repo.localSource.scannerDao.getFileByPath(
                filePath
            )
        )
    }
}
