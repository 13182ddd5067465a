package app.di

import app.coroutine.util.DocumentPageRepository
import app.data.source.DocumentDataSource
import app.document.usecase.*
import app.promo.BannerVisibilityChecker
import org.koin.core.module.Module
import org.koin.core.module.dsl.singleOf

/**
 * Implementing the function type lets an instance serve as the declaration block of Koin's module
 * builder, since Kotlin treats (Module) -> Unit and Module.() -> Unit as interchangeable.
 */
class AppModule : (Module) -> Unit {
    override fun invoke(module: Module) {
        // with makes Module the receiver, which the singleOf extensions require.
        with(module) {
            // singleOf builds one shared instance per Koin context on first request and fills
            // every constructor parameter with get(). Each parameter type must be registered in
            // some loaded module, or resolution fails at runtime, not at compile time. Because
            // instances are built on demand, the order of these lines does not matter.
            singleOf(::DocumentDataSource)
            singleOf(::DocumentPageRepository)
            singleOf(::GetAllDocsLiveUseCase)
            singleOf(::DocumentUseCase)
            singleOf(::GetAllDocsFromDbUseCase)
            singleOf(::DocumentSaver)
            singleOf(::RepoOpsSeventeen)
            singleOf(::RepoOpsTwentyEight)
            singleOf(::DocumentDeleter)
            singleOf(::RenameDocInDbUseCase)
            singleOf(::DocumentByIdObserver)
            singleOf(::DocumentByTitleFinder)
            singleOf(::BannerVisibilityChecker)
            singleOf(::GetAllSelectedDocsFromDbUseCase)
            singleOf(::DelSelectedDocsFromDbUseCase)
            singleOf(::DeleteSelectedDocsUseCase)
            singleOf(::GetDocumentTitleUseCase)
            singleOf(::UnSelectAllDocsFromDbUseCase)
            // Without bind or options, singleOf registers only the concrete class, so this
            // instance is found by requesting ProfileRepositoryImpl itself, not any interface it
            // implements. The same holds for the other Impl classes here.
            singleOf(::ProfileRepositoryImpl)
            singleOf(::GetAllPdfFromDbLiveUseCase)
            singleOf(::GetAllPdfUseCase)
            singleOf(::GetAllPdfFlowUseCase)
            singleOf(::RepoOpsTwentySeven)
            singleOf(::GetFavoritePdfsFlowUseCase)
            singleOf(::InsertPdfListInDbUseCase)
            singleOf(::InsertChunkPdfListUseCase)
            singleOf(::FileItemUseCases)
            singleOf(::PdfModelUpdater)
            singleOf(::PdfModelDeleter)
            singleOf(::FilePathDeleter)
            singleOf(::DeletePdfsByDocIdUseCase)
            singleOf(::RepoOpsTwentySix)
            singleOf(::FormatPdfRecordInDbUseCase)
            singleOf(::ChapterRepositoryImpl)
            singleOf(::RepoOpsTwentyThree)
            singleOf(::RepoOpsEight)
            singleOf(::RepoOpsNine)
            singleOf(::RepoOpsEleven)
            singleOf(::DocumentListReplacer)
            singleOf(::RepoOpsFourteen)
            singleOf(::GetPdfFavoriteStatusByIdUseCase)
            singleOf(::RepoOpsNineteen)
            singleOf(::DownloadRepositoryImpl)
            singleOf(::ExportRepositoryImpl)
            singleOf(::PdfModelByIdObserver)
            singleOf(::BackupRepositoryImpl)
            singleOf(::RepoOpsTwentyOne)
            singleOf(::RepoOpsTwenty)
            singleOf(::GetIddByIdUseCase)
            singleOf(::RepoOpsTen)
            singleOf(::PdfDocumentsObserver)
            singleOf(::GetDevicePdfCountUseCase)
            singleOf(::RepoOpsTwentyFive)
            singleOf(::RepoOpsTwentyNine)
            singleOf(::AppRepositoryImpl)
            singleOf(::RepoOpsThirty)
            singleOf(::RepoOpsFifteen)
            singleOf(::UpdateObvaVikFileUseCase)
            singleOf(::UpdateUnlockedPdfFileUseCase)
            singleOf(::RepoOpsTwo)
            singleOf(::RepoOpsFive)
            singleOf(::AllDocumentsLoader)
            singleOf(::RepoOpsTwentyFour)
            singleOf(::RepoOpsTwentyTwo)
            singleOf(::PageInserter)
            singleOf(::DocumentUploader)
            singleOf(::RepoOpsEighteen)
            singleOf(::DocumentOwnedFilesDeleter)
            singleOf(::GetCountSelectedPagesFromDbUseCase)
            singleOf(::DocumentFilesLoader)
            singleOf(::FirstPagePathLoader)
            singleOf(::GetFileListPdfUseCase)
            singleOf(::DocumentTypedFilesLoader)
            singleOf(::RepoOpsThree)
            singleOf(::RepoOpsFour)
            singleOf(::RepoOpsSixteen)
            singleOf(::RepoOpsOne)
            singleOf(::GetAllSelectedItemsUseCase)
            singleOf(::InsertSelectionUseCase)
            singleOf(::DeleteSelectedPdfUseCase)
            singleOf(::RepoOpsThirteen)
            singleOf(::InsertProtectedFileUseCase)
            singleOf(::RefreshUseCases)
            singleOf(::GetUserCreatedDocsCountUseCase)
            singleOf(::GetLocalPdfFilesCountUseCase)
            singleOf(::GetActivityFinisherUseCase)
            singleOf(::RepoOpsThirtyOne)
            singleOf(::GetOnIgnoredLiveDataUseCase)
            singleOf(::GetSelectFragmentUseCase)
            singleOf(::RepoOpsTwelve)
            singleOf(::GetNativeAdScanUseCase)
            singleOf(::RepoOpsSeven)
            singleOf(::NativeAdUseCase)
            singleOf(::GetMyDocumentFromCroppingScreenUseCase)
            singleOf(::RepoOpsSix)
            singleOf(::MyDocumentModelUseCase)
            singleOf(::GetIsViewerAdLoadedUseCase)
            singleOf(::SetAdLoadedUseCase)
            singleOf(::ScannerUseCases)
        }
    }
}
