/*
 * Builds one object per integer id, fixed at construction, each time Koin invokes it with a Scope
 * and parameters. Every branch pulls its dependencies from the Scope by type and returns the
 * result as Any, so the caller must cast. The DefinitionParameters argument is never read. Ids 0
 * to 28 select fixed branches, and any other id builds DeletePdfsByDocIdUseCase.
 */
package app.di3

import app.coroutine.util.DocumentPageRepository
import app.data.db.PdfDao
import app.data.source.DocumentDataSource
import app.document.usecase.DeletePdfsByDocIdUseCase
import app.document.usecase.FileItemUseCases
import app.document.usecase.FilePathDeleter
import app.document.usecase.GetAllDocsLiveUseCase
import app.document.usecase.GetAllPdfFlowUseCase
import app.document.usecase.GetAllPdfFromDbLiveUseCase
import app.document.usecase.GetAllPdfUseCase
import app.document.usecase.GetFavoritePdfsFlowUseCase
import app.document.usecase.InsertChunkPdfListUseCase
import app.document.usecase.InsertPdfListInDbUseCase
import app.document.usecase.PdfModelDeleter
import app.document.usecase.PdfModelUpdater
import app.document.usecase.ProfileRepositoryImpl
import app.document.usecase.RepoOpsTwentySeven
import app.pdf.PdfRepository
import app.pdf.usecase.DbComponentB
import app.pdf.usecase.DbComponentD
import app.pdf.usecase.DbComponentJ
import app.pdf.usecase.DbComponentK
import app.pdf.usecase.DbComponentL
import app.pdf.usecase.DbComponentM
import app.pdf.usecase.DbComponentO
import app.pdf.usecase.DbComponentT
import app.pdf.usecase.DbComponentU
import app.pdf.usecase.DbComponentX
import app.pdf.usecase.DeletePdfUseCase
import app.pdf.usecase.GetAllPdfsUseCase
import app.pdf.usecase.GetFavoritePdfsUseCase
import app.pdf.usecase.RenamePdfByIdUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

// Koin single definitions, chosen by index. Some only resolve their repository
// so that it is required, and build the instance without it.
class CoreDefinitions(private val id: Int) : (Scope, DefinitionParameters) -> Any {
    /**
     * Each call constructs a new instance, and any get that finds no matching binding throws, so
     * nothing is built for that id.
     */
    override fun invoke(p1: Scope, p2: DefinitionParameters): Any {
        // For example, an instance made with id 6 returns a GetAllPdfsUseCase wrapping whatever
        // the Scope resolves for that constructor's parameter type.
        return when (id) {
            0 -> DeletePdfUseCase(p1.get())
            1 -> {
                // The lookup runs before the constructor and its result is dropped, so a missing
                // PdfRepository binding makes this id fail even though DbComponentB takes no
                // argument; ids 2 to 5, 8 and 10 to 13 repeat this.
                p1.get<PdfRepository>()
                DbComponentB()
            }
            2 -> {
                p1.get<PdfRepository>()
                DbComponentD()
            }
            3 -> {
                p1.get<PdfRepository>()
                DbComponentM()
            }
            4 -> {
                p1.get<PdfRepository>()
                DbComponentK()
            }
            5 -> {
                p1.get<PdfRepository>()
                DbComponentL()
            }
            6 -> GetAllPdfsUseCase(p1.get())
            7 -> GetFavoritePdfsUseCase(p1.get())
            8 -> {
                p1.get<PdfRepository>()
                DbComponentO()
            }
            9 -> RenamePdfByIdUseCase(p1.get())
            10 -> {
                p1.get<PdfRepository>()
                DbComponentX()
            }
            11 -> {
                p1.get<PdfRepository>()
                DbComponentJ()
            }
            12 -> {
                p1.get<PdfRepository>()
                DbComponentT()
            }
            13 -> {
                p1.get<PdfRepository>()
                DbComponentU()
            }
            14 -> {
                // Here the dropped lookup is DocumentPageRepository rather than PdfRepository, as
                // in ids 18, 20 and 22 and the default branch.
                p1.get<DocumentPageRepository>()
                ProfileRepositoryImpl()
            }
            15 -> GetAllPdfUseCase(p1.get())
            // Id 16 constructs DocumentPageRepository itself, the type that ids 14, 18, 20 and 22
            // and the default branch look up and discard.
            16 -> DocumentPageRepository(p1.get())
            17 -> GetAllPdfFromDbLiveUseCase(p1.get())
            18 -> {
                p1.get<DocumentPageRepository>()
                InsertChunkPdfListUseCase()
            }
            19 -> GetAllDocsLiveUseCase(p1.get())
            20 -> {
                p1.get<DocumentPageRepository>()
                GetFavoritePdfsFlowUseCase()
            }
            21 -> PdfModelDeleter(p1.get())
            22 -> {
                p1.get<DocumentPageRepository>()
                GetAllPdfFlowUseCase()
            }
            23 -> PdfModelUpdater(p1.get())
            // PdfDao is named explicitly here, while the other branches let the constructor's
            // parameter type drive inference.
            24 -> DocumentDataSource(p1.get<PdfDao>())
            25 -> FileItemUseCases(p1.get())
            26 -> InsertPdfListInDbUseCase(p1.get())
            27 -> RepoOpsTwentySeven(p1.get())
            28 -> FilePathDeleter(p1.get())
            else -> {
                // Every id outside 0 to 28, negative or larger, lands here, so a wrong id yields
                // this use case instead of failing.
                p1.get<DocumentPageRepository>()
                DeletePdfsByDocIdUseCase()
            }
        }
    }
}
