/*
 * Builds one new object per call, choosing what to build from the integer kind fixed when the
 * factory is created, and works as a two-argument function value whose first argument provides
 * every constructor dependency. Each branch of the when passes a Kotlin class to s.a, casts the
 * result to that class, and hands it to a constructor. Kinds 0 to 19, 21, 22 and 27 look up a
 * DocumentPageRepository, and kinds 23 to 26 and 28 look up a SignatureRepository. Kind 20 and the
 * fallback branch assemble larger aggregates from many separate lookups. The result is typed Any,
 * so each caller must cast it to the type its kind produces.
 */
package app.di3

import app.coroutine.util.DocumentPageRepository
import app.document.usecase.AddDocsToFolderUseCase
import app.document.usecase.AddPdfToFolderUseCase
import app.document.usecase.AllDocumentsLoader
import app.document.usecase.AppRepositoryImpl
import app.document.usecase.ApplyLockUseCase
import app.document.usecase.BackupRepositoryImpl
import app.document.usecase.CalculateSelectionCountUseCase
import app.document.usecase.CalculateSelectionTotalPageCountUseCase
import app.document.usecase.ChapterRepositoryImpl
import app.document.usecase.CheckPdfOrTxtUseCase
import app.document.usecase.CreateFolderUseCase
import app.document.usecase.DelSelectedDocsFromDbUseCase
import app.document.usecase.DeleteDocsFromFolderUseCase
import app.document.usecase.DeleteFilesFromDocumentUseCase
import app.document.usecase.DeleteFromFolderUseCase
import app.document.usecase.DeletePdfsByDocIdUseCase
import app.document.usecase.DeleteSelectedDocsUseCase
import app.document.usecase.DeleteSelectedPdfUseCase
import app.document.usecase.DeleteSelectedReportsUseCase
import app.document.usecase.DocumentByIdObserver
import app.document.usecase.DocumentByTitleFinder
import app.document.usecase.DocumentDeleter
import app.document.usecase.DocumentFilesLoader
import app.document.usecase.DocumentListReplacer
import app.document.usecase.DocumentOwnedFilesDeleter
import app.document.usecase.DocumentSaver
import app.document.usecase.DocumentTypedFilesLoader
import app.document.usecase.DocumentUploader
import app.document.usecase.DownloadRepositoryImpl
import app.document.usecase.ExportRepositoryImpl
import app.document.usecase.FileItemUseCases
import app.document.usecase.FilePathDeleter
import app.document.usecase.FirstPagePathLoader
import app.document.usecase.FormatPdfRecordInDbUseCase
import app.document.usecase.GetActivityFinisherUseCase
import app.document.usecase.GetAllDocsFromDbUseCase
import app.document.usecase.GetAllDocsLiveUseCase
import app.document.usecase.GetAllPdfDocsLiveUseCase
import app.document.usecase.GetAllPdfFlowUseCase
import app.document.usecase.GetAllPdfFromDbLiveUseCase
import app.document.usecase.GetAllPdfUseCase
import app.document.usecase.GetAllPhotosUseCase
import app.document.usecase.GetAllReportsUseCase
import app.document.usecase.GetAllSelectedDocsFromDbUseCase
import app.document.usecase.GetAllSelectedItemsUseCase
import app.document.usecase.GetCountSelectedPagesFromDbUseCase
import app.document.usecase.GetDevicePdfCountUseCase
import app.document.usecase.GetDocsFromFolderUseCase
import app.document.usecase.GetDocumentPageUseCase
import app.document.usecase.GetDocumentTitleUseCase
import app.document.usecase.GetFavoritePdfsFlowUseCase
import app.document.usecase.GetFileListPdfUseCase
import app.document.usecase.GetFolderByIdUseCase
import app.document.usecase.GetFolderPdfUseCase
import app.document.usecase.GetIddByIdUseCase
import app.document.usecase.GetIsViewerAdLoadedUseCase
import app.document.usecase.GetLocalPdfFilesCountUseCase
import app.document.usecase.GetMyDocumentFromCroppingScreenUseCase
import app.document.usecase.GetNativeAdScanUseCase
import app.document.usecase.GetOnIgnoredLiveDataUseCase
import app.document.usecase.GetPdfFavoriteStatusByIdUseCase
import app.document.usecase.GetPdfImageUseCase
import app.document.usecase.GetReportTitlesUseCase
import app.document.usecase.GetSelectFragmentUseCase
import app.document.usecase.GetTextFileUseCase
import app.document.usecase.GetTrashFilesDeletedEventUseCase
import app.document.usecase.GetUserCreatedDocsCountUseCase
import app.document.usecase.InsertChunkPdfListUseCase
import app.document.usecase.InsertPdfListInDbUseCase
import app.document.usecase.InsertProtectedFileUseCase
import app.document.usecase.InsertSelectionUseCase
import app.document.usecase.MyDocumentModelUseCase
import app.document.usecase.NativeAdUseCase
import app.document.usecase.ObserveInGalleryUseCase
import app.document.usecase.ObserveReportSelectionUseCase
import app.document.usecase.PageInserter
import app.document.usecase.PdfDocumentsObserver
import app.document.usecase.PdfModelByIdObserver
import app.document.usecase.PdfModelDeleter
import app.document.usecase.PdfModelUpdater
import app.document.usecase.ProfileRepositoryImpl
import app.document.usecase.RefreshUseCases
import app.document.usecase.RenameDocInDbUseCase
import app.document.usecase.RenameFilePathUseCase
import app.document.usecase.RenameFolderUseCase
import app.document.usecase.RenameUseCase
import app.document.usecase.ScannerUseCases
import app.document.usecase.SelectAllDocsUseCase
import app.document.usecase.SelectAllUseCase
import app.document.usecase.SelectReportUseCase
import app.document.usecase.SetAdLoadedUseCase
import app.document.usecase.StorageWriter
import app.document.usecase.UnSelectAllDocsFromDbUseCase
import app.document.usecase.UnlockPdfFileUseCase
import app.document.usecase.UpdateObvaVikFileUseCase
import app.document.usecase.UpdateUnlockedPdfFileUseCase
import app.gallery.GetGalleryUseCase
import kotlin.jvm.functions.Function2
import signature.data.SignatureRepository
import signature.usecase.ApplySignaturesAndSave
import signature.usecase.CopyExternalToWorkingCopy
import signature.usecase.HasExistingDocument
import signature.usecase.ListSavedSignatures
import signature.usecase.LogUseCase
import signature.usecase.NameUseCase
import signature.usecase.RenderPdfPageUseCase
import signature.usecase.RequestCloseSourceViewers
import signature.usecase.SaveSignatureBitmapUseCase
import signature.usecase.SaveSignatureToLibrary
import signature.usecase.SignatureUseCases

// Factories for the single definitions of the DI module, selected by [kind].
class SingleDefinition(val kind: Int) : Function2<Dl.b, Al.a_2, Any> {
    /**
     * Dispatches once on kind and returns an instance constructed during this call. The class
     * holds no state besides kind, so one factory can be invoked any number of times with
     * different s values. Because the declared return type is Any, pairing a kind with the wrong
     * expected type only fails later, as a ClassCastException at the caller's own cast.
     */
    override fun invoke(s: Dl.b, p: Al.a_2): Any {
        // Each call to this local function performs its own s.a call and cast. It is not cached
        // across branches or invocations. If the returned value is not a DocumentPageRepository,
        // the cast throws ClassCastException. A null result also throws, because the cast target
        // is a non-nullable type.
        fun repo() = s.a(null, null, DocumentPageRepository::class) as DocumentPageRepository
        // Same pattern as repo(), but for SignatureRepository. Only kinds 23 to 26 and 28 call it,
        // and each of those branches calls it exactly once.
        fun sigRepo() = s.a(null, null, SignatureRepository::class) as SignatureRepository
        // Branches of the form "{ repo(); X() }" still resolve the repository, but the use case does not keep it.
        return when (kind) {
            // Kind 0: the repository lookup runs before the no-argument constructor. A lookup or
            // cast that throws therefore stops the branch, and no DeleteSelectedDocsUseCase is
            // returned, even though the instance never receives the repository.
            0 -> { repo(); DeleteSelectedDocsUseCase() }
            // Kind 1 passes the repository straight into the constructor. The same pattern holds
            // for kinds 2, 5, 6, 9, 10, 11, 13, 16, 17 and 21.
            1 -> DeleteSelectedPdfUseCase(repo())
            // Kind 2: the GetDocumentPageUseCase built here has no other constructor argument. So
            // every instance produced by this branch is wired only to whatever repository the
            // lookup returns at the moment of the call.
            2 -> GetDocumentPageUseCase(repo())
            // Kinds 3, 4, 7, 8, 12, 14, 15, 18, 19 and 22 follow kind 0's pattern: the lookup
            // still runs and can still throw, but its result is discarded.
            3 -> { repo(); GetFolderPdfUseCase() }
            4 -> { repo(); DeleteFromFolderUseCase() }
            // Kind 5 builds RenameUseCase. RenameFolderUseCase is a separate type with its own
            // kind, 10.
            5 -> RenameUseCase(repo())
            6 -> CreateFolderUseCase(repo())
            // Kind 7: the lookup is made and dropped, so this branch fails in the same cases as
            // kind 6 even though it keeps nothing.
            7 -> { repo(); GetDocsFromFolderUseCase() }
            8 -> { repo(); AddPdfToFolderUseCase() }
            9 -> DeleteDocsFromFolderUseCase(repo())
            // Kind 10: RenameFolderUseCase is also one of the types kind 20 requests by class when
            // building DocumentSaver.
            10 -> RenameFolderUseCase(repo())
            // Kind 11 is the single live-data use case in kinds 0 to 19 that keeps the repository.
            11 -> GetOnIgnoredLiveDataUseCase(repo())
            12 -> { repo(); GetSelectFragmentUseCase() }
            // Kind 13: ApplyLockUseCase takes the repository as its only constructor argument.
            13 -> ApplyLockUseCase(repo())
            14 -> { repo(); ObserveReportSelectionUseCase() }
            15 -> { repo(); SelectReportUseCase() }
            // Kind 16 keeps the repository. The gallery-related type GetGalleryUseCase is built
            // separately under kind 27 with an extra argument.
            16 -> ObserveInGalleryUseCase(repo())
            17 -> DeleteSelectedReportsUseCase(repo())
            // Kinds 18 and 19 discard the repository like kind 0. The lookup's only effect here is
            // that it can throw before construction.
            18 -> { repo(); NativeAdUseCase() }
            19 -> { repo(); GetPdfImageUseCase() }
            // Kind 20 builds DocumentSaver from more than ninety lookups. Kotlin evaluates them
            // left to right in argument order, so the first lookup or cast that throws skips all
            // later ones and no DocumentSaver is produced. This branch never calls repo() itself.
            // Every type that kinds 0 to 19, 21 and 22 construct appears among the requested
            // classes, so whatever answers s.a must be able to supply all of them when kind 20
            // runs. The arguments are positional, so their order must match DocumentSaver's
            // constructor parameters.
            20 -> {
                DocumentSaver(
                    s.a(null, null, AllDocumentsLoader::class) as AllDocumentsLoader,
                    s.a(null, null, AppRepositoryImpl::class) as AppRepositoryImpl,
                    s.a(null, null, BackupRepositoryImpl::class) as BackupRepositoryImpl,
                    s.a(null, null, ChapterRepositoryImpl::class) as ChapterRepositoryImpl,
                    s.a(null, null, DelSelectedDocsFromDbUseCase::class) as DelSelectedDocsFromDbUseCase,
                    s.a(null, null, DeletePdfsByDocIdUseCase::class) as DeletePdfsByDocIdUseCase,
                    s.a(null, null, RenameFolderUseCase::class) as RenameFolderUseCase,
                    s.a(null, null, StorageWriter::class) as StorageWriter,
                    s.a(null, null, DocumentByIdObserver::class) as DocumentByIdObserver,
                    s.a(null, null, DocumentByTitleFinder::class) as DocumentByTitleFinder,
                    s.a(null, null, DocumentDeleter::class) as DocumentDeleter,
                    s.a(null, null, DocumentFilesLoader::class) as DocumentFilesLoader,
                    s.a(null, null, DeleteSelectedDocsUseCase::class) as DeleteSelectedDocsUseCase,
                    s.a(null, null, GetOnIgnoredLiveDataUseCase::class) as GetOnIgnoredLiveDataUseCase,
                    s.a(null, null, UnlockPdfFileUseCase::class) as UnlockPdfFileUseCase,
                    s.a(null, null, DocumentListReplacer::class) as DocumentListReplacer,
                    s.a(null, null, DocumentOwnedFilesDeleter::class) as DocumentOwnedFilesDeleter,
                    s.a(null, null, DocumentTypedFilesLoader::class) as DocumentTypedFilesLoader,
                    s.a(null, null, DocumentUploader::class) as DocumentUploader,
                    s.a(null, null, DownloadRepositoryImpl::class) as DownloadRepositoryImpl,
                    s.a(null, null, ExportRepositoryImpl::class) as ExportRepositoryImpl,
                    s.a(null, null, FilePathDeleter::class) as FilePathDeleter,
                    s.a(null, null, FileItemUseCases::class) as FileItemUseCases,
                    s.a(null, null, FirstPagePathLoader::class) as FirstPagePathLoader,
                    s.a(null, null, FormatPdfRecordInDbUseCase::class) as FormatPdfRecordInDbUseCase,
                    s.a(null, null, GetActivityFinisherUseCase::class) as GetActivityFinisherUseCase,
                    s.a(null, null, GetAllDocsFromDbUseCase::class) as GetAllDocsFromDbUseCase,
                    s.a(null, null, GetAllDocsLiveUseCase::class) as GetAllDocsLiveUseCase,
                    s.a(null, null, GetAllPdfDocsLiveUseCase::class) as GetAllPdfDocsLiveUseCase,
                    s.a(null, null, GetAllPdfFlowUseCase::class) as GetAllPdfFlowUseCase,
                    s.a(null, null, GetAllPdfFromDbLiveUseCase::class) as GetAllPdfFromDbLiveUseCase,
                    s.a(null, null, GetAllPdfUseCase::class) as GetAllPdfUseCase,
                    s.a(null, null, GetAllSelectedDocsFromDbUseCase::class) as GetAllSelectedDocsFromDbUseCase,
                    s.a(null, null, GetAllSelectedItemsUseCase::class) as GetAllSelectedItemsUseCase,
                    s.a(null, null, GetCountSelectedPagesFromDbUseCase::class) as GetCountSelectedPagesFromDbUseCase,
                    s.a(null, null, GetDevicePdfCountUseCase::class) as GetDevicePdfCountUseCase,
                    s.a(null, null, GetDocumentTitleUseCase::class) as GetDocumentTitleUseCase,
                    s.a(null, null, GetFavoritePdfsFlowUseCase::class) as GetFavoritePdfsFlowUseCase,
                    s.a(null, null, GetFileListPdfUseCase::class) as GetFileListPdfUseCase,
                    s.a(null, null, GetIddByIdUseCase::class) as GetIddByIdUseCase,
                    s.a(null, null, GetIsViewerAdLoadedUseCase::class) as GetIsViewerAdLoadedUseCase,
                    s.a(null, null, GetLocalPdfFilesCountUseCase::class) as GetLocalPdfFilesCountUseCase,
                    s.a(null, null, GetMyDocumentFromCroppingScreenUseCase::class) as GetMyDocumentFromCroppingScreenUseCase,
                    s.a(null, null, GetNativeAdScanUseCase::class) as GetNativeAdScanUseCase,
                    s.a(null, null, GetPdfFavoriteStatusByIdUseCase::class) as GetPdfFavoriteStatusByIdUseCase,
                    s.a(null, null, GetUserCreatedDocsCountUseCase::class) as GetUserCreatedDocsCountUseCase,
                    s.a(null, null, InsertChunkPdfListUseCase::class) as InsertChunkPdfListUseCase,
                    s.a(null, null, InsertPdfListInDbUseCase::class) as InsertPdfListInDbUseCase,
                    s.a(null, null, InsertProtectedFileUseCase::class) as InsertProtectedFileUseCase,
                    s.a(null, null, InsertSelectionUseCase::class) as InsertSelectionUseCase,
                    s.a(null, null, MyDocumentModelUseCase::class) as MyDocumentModelUseCase,
                    s.a(null, null, PageInserter::class) as PageInserter,
                    s.a(null, null, PdfDocumentsObserver::class) as PdfDocumentsObserver,
                    s.a(null, null, PdfModelByIdObserver::class) as PdfModelByIdObserver,
                    s.a(null, null, PdfModelDeleter::class) as PdfModelDeleter,
                    s.a(null, null, PdfModelUpdater::class) as PdfModelUpdater,
                    s.a(null, null, ProfileRepositoryImpl::class) as ProfileRepositoryImpl,
                    s.a(null, null, RefreshUseCases::class) as RefreshUseCases,
                    s.a(null, null, RenameDocInDbUseCase::class) as RenameDocInDbUseCase,
                    s.a(null, null, ScannerUseCases::class) as ScannerUseCases,
                    s.a(null, null, SetAdLoadedUseCase::class) as SetAdLoadedUseCase,
                    s.a(null, null, UnSelectAllDocsFromDbUseCase::class) as UnSelectAllDocsFromDbUseCase,
                    s.a(null, null, UpdateObvaVikFileUseCase::class) as UpdateObvaVikFileUseCase,
                    s.a(null, null, UpdateUnlockedPdfFileUseCase::class) as UpdateUnlockedPdfFileUseCase,
                    s.a(null, null, SelectAllUseCase::class) as SelectAllUseCase,
                    s.a(null, null, GetReportTitlesUseCase::class) as GetReportTitlesUseCase,
                    s.a(null, null, CheckPdfOrTxtUseCase::class) as CheckPdfOrTxtUseCase,
                    s.a(null, null, GetFolderByIdUseCase::class) as GetFolderByIdUseCase,
                    s.a(null, null, AddDocsToFolderUseCase::class) as AddDocsToFolderUseCase,
                    s.a(null, null, SelectAllDocsUseCase::class) as SelectAllDocsUseCase,
                    s.a(null, null, GetAllReportsUseCase::class) as GetAllReportsUseCase,
                    s.a(null, null, GetTextFileUseCase::class) as GetTextFileUseCase,
                    s.a(null, null, DeleteFilesFromDocumentUseCase::class) as DeleteFilesFromDocumentUseCase,
                    s.a(null, null, RenameFilePathUseCase::class) as RenameFilePathUseCase,
                    s.a(null, null, GetAllPhotosUseCase::class) as GetAllPhotosUseCase,
                    s.a(null, null, GetTrashFilesDeletedEventUseCase::class) as GetTrashFilesDeletedEventUseCase,
                    s.a(null, null, CalculateSelectionCountUseCase::class) as CalculateSelectionCountUseCase,
                    s.a(null, null, CalculateSelectionTotalPageCountUseCase::class) as CalculateSelectionTotalPageCountUseCase,
                    s.a(null, null, DeleteSelectedPdfUseCase::class) as DeleteSelectedPdfUseCase,
                    s.a(null, null, GetDocumentPageUseCase::class) as GetDocumentPageUseCase,
                    s.a(null, null, GetFolderPdfUseCase::class) as GetFolderPdfUseCase,
                    s.a(null, null, DeleteFromFolderUseCase::class) as DeleteFromFolderUseCase,
                    s.a(null, null, RenameUseCase::class) as RenameUseCase,
                    s.a(null, null, CreateFolderUseCase::class) as CreateFolderUseCase,
                    s.a(null, null, GetDocsFromFolderUseCase::class) as GetDocsFromFolderUseCase,
                    s.a(null, null, AddPdfToFolderUseCase::class) as AddPdfToFolderUseCase,
                    s.a(null, null, DeleteDocsFromFolderUseCase::class) as DeleteDocsFromFolderUseCase,
                    s.a(null, null, GetSelectFragmentUseCase::class) as GetSelectFragmentUseCase,
                    s.a(null, null, ApplyLockUseCase::class) as ApplyLockUseCase,
                    s.a(null, null, ObserveReportSelectionUseCase::class) as ObserveReportSelectionUseCase,
                    s.a(null, null, SelectReportUseCase::class) as SelectReportUseCase,
                    s.a(null, null, ObserveInGalleryUseCase::class) as ObserveInGalleryUseCase,
                    s.a(null, null, DeleteSelectedReportsUseCase::class) as DeleteSelectedReportsUseCase,
                    s.a(null, null, NativeAdUseCase::class) as NativeAdUseCase,
                    s.a(null, null, GetPdfImageUseCase::class) as GetPdfImageUseCase,
                )
            }
            // Kind 21: StorageWriter is also requested by class as the eighth argument in kind 20.
            // The position of this branch after kind 20 has no effect, because each branch matches
            // a distinct constant.
            21 -> StorageWriter(repo())
            // Kind 22 discards the repository after looking it up. The UnlockPdfFileUseCase it
            // returns is also among kind 20's requested types.
            22 -> { repo(); UnlockPdfFileUseCase() }
            // Kind 23 is the first of the signature branches. From here on, sigRepo() takes the
            // place of repo(), except in kind 27.
            23 -> SaveSignatureToLibrary(sigRepo())
            // Kind 24: ListSavedSignatures keeps the signature repository. The fallback branch
            // also requests it by class.
            24 -> ListSavedSignatures(sigRepo())
            // Kind 25: NameUseCase receives the signature repository as its only argument.
            25 -> NameUseCase(sigRepo())
            // Kind 26 looks up the signature repository and discards it. A failed lookup still
            // aborts the branch before SaveSignatureBitmapUseCase is constructed.
            26 -> { sigRepo(); SaveSignatureBitmapUseCase() }
            // Kind 27 is the only branch that passes a value computed directly from s besides a
            // lookup result. y5.i_2.b(s) is evaluated before repo(), so if it throws, the
            // repository lookup never happens.
            27 -> GetGalleryUseCase(y5.i_2.b(s), repo())
            // Kind 28 is the last explicit kind. Every integer not listed above, including
            // negative values and 29 or higher, falls through to the else branch.
            28 -> LogUseCase(sigRepo())
            else -> {
                // The fallback builds SignatureUseCases from ten lookups, evaluated left to right
                // and aborted at the first one that throws. Five of the requested types,
                // SaveSignatureToLibrary, ListSavedSignatures, NameUseCase,
                // SaveSignatureBitmapUseCase and LogUseCase, are the ones kinds 23 to 26 and 28
                // construct. The other five are never constructed in this class. Because this
                // branch catches every unlisted integer, a mistyped kind silently yields
                // SignatureUseCases instead of failing.
                SignatureUseCases(
                    s.a(null, null, RenderPdfPageUseCase::class) as RenderPdfPageUseCase,
                    s.a(null, null, ApplySignaturesAndSave::class) as ApplySignaturesAndSave,
                    s.a(null, null, CopyExternalToWorkingCopy::class) as CopyExternalToWorkingCopy,
                    s.a(null, null, HasExistingDocument::class) as HasExistingDocument,
                    s.a(null, null, RequestCloseSourceViewers::class) as RequestCloseSourceViewers,
                    s.a(null, null, SaveSignatureToLibrary::class) as SaveSignatureToLibrary,
                    s.a(null, null, ListSavedSignatures::class) as ListSavedSignatures,
                    s.a(null, null, NameUseCase::class) as NameUseCase,
                    s.a(null, null, SaveSignatureBitmapUseCase::class) as SaveSignatureBitmapUseCase,
                    s.a(null, null, LogUseCase::class) as LogUseCase,
                )
            }
        }
    }
}
