package viewer

class FileByNameLoader(
    private val viewModel: ViewerViewModel,
    private val fileName: String
) {
    /**
     * This shares messages with the by-path lookup, so observers can't tell which lookup posted.
     */
    suspend fun load() {
        viewModel.messages.postValue(
            viewModel.appServices.getFileByNameUseCase.repo.localSource.scannerDao.getFileByName(
                fileName
            )
        )
    }
}
