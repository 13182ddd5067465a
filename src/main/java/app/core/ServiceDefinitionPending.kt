/*
 * Builds the object a dependency scope asks for, chosen by classId, and pulls each constructor
 * argument from the scope by its class with a cast. From case 4 on, p1 must be a DependencyScope
 * and p2 InjectionParameters; p2 is cast but never read. Several objects depend on others built
 * here. CompressViewModel needs PdfUseCases, which needs a CompressorProvider and a
 * CompressorHolder, each built on a PdfCompressor. The CameraCoordinator needs CameraUseCases and
 * the interactor, both of which take the CameraSessionRepository. The document use cases wrap a
 * DocumentRepository built on DocumentScannerDaos.
 */
package app.core

import android.content.Context
import android.graphics.Bitmap
import app.camera.data.CameraRepository
import app.camera.session.CameraSessionRepository
import app.camera.usecases.CameraCoordinator
import app.camera.usecases.CameraSessionInteractor
import app.camera.usecases.CameraUseCases
import app.compress.engine.PdfCompressor
import app.compress.usecases.CompressorHolder
import app.compress.usecases.CompressorProvider
import app.compress.usecases.PdfUseCases
import app.crop2.CropPageOptimizedUseCase
import app.crop2.CropPageUseCase
import app.crop2.CroppingUseCases
import app.data.db.DatabaseHolder
import app.data.db.PdfDao
import app.data.source.DocumentScannerDaos
import app.datastore.mapping.CompressViewModel
import app.di.parameters.InjectionParameters
import app.di.scope.DependencyScope
import app.pages.PageRepository
import app.pdfimport.PdfImportHelper
import app.pdfimport.settings.PdfImportSettings
import permissions.PermissionUtils
import app.repository.DocumentRepository
import app.pdf3.AnalyticsLogger
import com.syneza.cam.scanner.free.activity.search.SearchActivity
import document.usecases.FetchTask
import document.usecases.GetAllDocuments
import document.usecases.GetDocumentsByIds
import document.usecases.GetSelectedDocumentIds
import document.usecases.RenameDocumentById
import document.usecases.SetDocumentSelected
import document.usecases.SetDocumentUnselected
import document.usecases.SetDocumentsSelected
import document.usecases.SetDocumentsUnselected
import document.usecases.ToggleFavoriteById
import document.usecases.UnselectAllDocuments
import kotlin.jvm.functions.Function2

/** The cases of [ServiceDefinition] whose classes are still out of the build; each moves back there when they come in. */
class ServiceDefinitionPending(private val classId: Int) : Function2<Any?, Any?, Any> {
  override fun invoke(p1: Any?, p2: Any?): Any {
    // A classId above 28 or below 0 falls to the else branch and builds a FetchTask.
    return when (classId) {
      // Ids 0 and 1 yield Unit without touching either argument.
      0, 1 -> Unit // in ServiceDefinition
      // Only the argument types are checked here: p1 must be an Int and p2 a Bitmap or null, or a
      // ClassCastException is thrown. The result is Unit.
      2 -> {
        p1 as Int
        p2 as Bitmap?
        Unit
      }
      // As in case 2, the casts are the only checks. The String cast has no question mark, so a
      // null p2 fails as well.
      3 -> {
        p1 as Boolean
        p2 as String
        SearchActivity.DEFAULT_INDEX
        Unit
      }
      4 -> {
        p1 as DependencyScope
        p2 as InjectionParameters
        // Builds a fresh repository with no dependencies each time this case runs.
        CameraSessionRepository()
      }
      5 -> {
        val scope = p1 as DependencyScope
        p2 as InjectionParameters
        // Both arguments come from the same scope, so these use cases and the interactor of case 6
        // get whatever CameraSessionRepository that scope resolves.
        CameraUseCases(
          scope.get(null, null, CameraRepository::class) as CameraRepository,
          scope.get(null, null, CameraSessionRepository::class) as CameraSessionRepository
        )
      }
      6 -> {
        val scope = p1 as DependencyScope
        p2 as InjectionParameters
        CameraSessionInteractor(scope.get(null, null, CameraSessionRepository::class) as CameraSessionRepository)
      }
      7 -> {
        val scope = p1 as DependencyScope
        p2 as InjectionParameters
        // Built last in the camera chain: its two arguments need cases 5 and 6, and through them
        // case 4.
        CameraCoordinator(
          scope.get(null, null, CameraUseCases::class) as CameraUseCases,
          scope.get(null, null, CameraSessionInteractor::class) as CameraSessionInteractor
        )
      }
      8 -> {
        val scope = p1 as DependencyScope
        p2 as InjectionParameters
        // The Android context is taken from the scope itself, not from the parameters.
        val context: Context = PermissionUtils.contextOf(scope)
        PdfImportHelper(context, scope.get(null, null, PdfImportSettings::class) as PdfImportSettings)
      }
      9 -> {
        val scope = p1 as DependencyScope
        p2 as InjectionParameters
        // CompressorProvider here and CompressorHolder in case 10 both receive the PdfCompressor
        // the scope resolves as their repository.
        CompressorProvider(scope.get(null, null, PdfCompressor::class) as PdfCompressor)
      }
      10 -> {
        val scope = p1 as DependencyScope
        p2 as InjectionParameters
        CompressorHolder(scope.get(null, null, PdfCompressor::class) as PdfCompressor)
      }
      11 -> {
        val scope = p1 as DependencyScope
        p2 as InjectionParameters
        PdfUseCases(
          scope.get(null, null, CompressorProvider::class) as CompressorProvider,
          scope.get(null, null, CompressorHolder::class) as CompressorHolder
        )
      }
      12 -> {
        val scope = p1 as DependencyScope
        p2 as InjectionParameters
        // This is the top of the compress chain. PdfUseCases (case 11) in turn asks for the
        // provider and holder of cases 9 and 10.
        CompressViewModel(scope.get(null, null, PdfUseCases::class) as PdfUseCases)
      }
      13 -> {
        p1 as DependencyScope
        p2 as InjectionParameters
        // Takes no dependencies; cases 14 and 15 each ask the scope for it.
        PageRepository()
      }
      14 -> {
        val scope = p1 as DependencyScope
        p2 as InjectionParameters
        CropPageUseCase(scope.get(null, null, PageRepository::class) as PageRepository)
      }
      15 -> {
        val scope = p1 as DependencyScope
        p2 as InjectionParameters
        CropPageOptimizedUseCase(scope.get(null, null, PageRepository::class) as PageRepository)
      }
      16 -> {
        val scope = p1 as DependencyScope
        p2 as InjectionParameters
        // Bundles the plain and the optimized crop use cases of cases 14 and 15.
        CroppingUseCases(
          scope.get(null, null, CropPageUseCase::class) as CropPageUseCase,
          scope.get(null, null, CropPageOptimizedUseCase::class) as CropPageOptimizedUseCase
        )
      }
      17 -> {
        val scope = p1 as DependencyScope
        p2 as InjectionParameters
        // Cases 17, 18, 20 to 26, 28 and the else branch each ask the scope for a
        // DocumentRepository and wrap it in a single document use case.
        GetAllDocuments(scope.get(null, null, DocumentRepository::class) as DocumentRepository)
      }
      18 -> {
        val scope = p1 as DependencyScope
        p2 as InjectionParameters
        RenameDocumentById(scope.get(null, null, DocumentRepository::class) as DocumentRepository)
      }
      19 -> {
        val scope = p1 as DependencyScope
        p2 as InjectionParameters
        // The repository is built on the DAO bundle of case 27, which in turn needs the scope to
        // supply a DatabaseHolder and a PdfDao.
        DocumentRepository(scope.get(null, null, DocumentScannerDaos::class) as DocumentScannerDaos)
      }
      20 -> {
        val scope = p1 as DependencyScope
        p2 as InjectionParameters
        ToggleFavoriteById(scope.get(null, null, DocumentRepository::class) as DocumentRepository)
      }
      21 -> {
        val scope = p1 as DependencyScope
        p2 as InjectionParameters
        GetSelectedDocumentIds(scope.get(null, null, DocumentRepository::class) as DocumentRepository)
      }
      22 -> {
        val scope = p1 as DependencyScope
        p2 as InjectionParameters
        GetDocumentsByIds(scope.get(null, null, DocumentRepository::class) as DocumentRepository)
      }
      23 -> {
        val scope = p1 as DependencyScope
        p2 as InjectionParameters
        SetDocumentSelected(scope.get(null, null, DocumentRepository::class) as DocumentRepository)
      }
      24 -> {
        val scope = p1 as DependencyScope
        p2 as InjectionParameters
        SetDocumentUnselected(scope.get(null, null, DocumentRepository::class) as DocumentRepository)
      }
      25 -> {
        val scope = p1 as DependencyScope
        p2 as InjectionParameters
        SetDocumentsSelected(scope.get(null, null, DocumentRepository::class) as DocumentRepository)
      }
      26 -> {
        val scope = p1 as DependencyScope
        p2 as InjectionParameters
        SetDocumentsUnselected(scope.get(null, null, DocumentRepository::class) as DocumentRepository)
      }
      27 -> {
        val scope = p1 as DependencyScope
        p2 as InjectionParameters
        DocumentScannerDaos(
          scope.get(null, null, DatabaseHolder::class) as DatabaseHolder,
          scope.get(null, null, PdfDao::class) as PdfDao
        )
      }
      28 -> {
        val scope = p1 as DependencyScope
        p2 as InjectionParameters
        UnselectAllDocuments(scope.get(null, null, DocumentRepository::class) as DocumentRepository)
      }
      else -> {
        val scope = p1 as DependencyScope
        p2 as InjectionParameters
        // Any id not listed lands here, so a wrong id yields a FetchTask rather than an error.
        FetchTask(scope.get(null, null, DocumentRepository::class) as DocumentRepository)
      }
    }
  }

  }
