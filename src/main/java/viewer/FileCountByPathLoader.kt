/*
 * Reads the stored file count for filePath through the DAO chain and posts it to the view model's
 * signals.
 */
package viewer

class FileCountByPathLoader(
    private val viewModel: ViewerViewModel,
    private val filePath: String
) {
    suspend fun load() {
        viewModel.signals.postValue(
            viewModel.appServices.getFileCountByPathUseCase.repo.localSource.scannerDao.getFileCountByPath(
                filePath
            )
        )
    }
}
