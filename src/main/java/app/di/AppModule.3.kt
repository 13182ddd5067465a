/*
 * Registers a fixed list of classes with a module object and builds an updated splash state. Two
 * private methods each cast their argument to zl.a_2 and call its a method once per class. Each
 * call pairs the class with the root qualifier Cl.a_2.c, a numbered SingleDefinition or
 * DefinitionDispatcher, and a Singleton or Factory kind. A third method casts its argument to
 * SplashUiState and returns what SplashUiState.copy produces. The methods share no fields, so none
 * depends on another having run.
 */
package app.di

import app.core.CoreService
import app.di3.DefinitionDispatcher
import app.di3.SingleDefinition
import app.importer.WatermarkViewModel
import app.pdf2.PdfPageRenderer
import app.scanner.edit.ScanViewModel
import app.splash.SplashUiState
import com.syneza.cam.scanner.free.activity.splash.SplashActivity
import signature.usecase.ApplySignaturesAndSave
import signature.usecase.CopyExternalToWorkingCopy
import signature.usecase.HasExistingDocument
import signature.usecase.ListSavedSignatures
import signature.usecase.LogUseCase
import signature.usecase.NameUseCase
import signature.usecase.RequestCloseSourceViewers
import signature.usecase.SaveSignatureToLibrary
import signature.usecase.SignatureDraftUseCase
import signature.usecase.SignatureImportUseCase
import signature.usecase.SignatureUseCases
import watermark.WatermarkProvider
import watermark.usecases.ApplyWatermarkUseCase
import watermark.usecases.CopyExternalFileToInternalWorkingCopyUseCase
import watermark.usecases.GenerateLivePreviewUseCase
import watermark.usecases.HasExistingDocumentUseCase
import watermark.usecases.LoadImageSelectionUseCase
import watermark.usecases.LoadPreviewBaseUseCase
import watermark.usecases.PrepareTiledStampUseCase
import watermark.usecases.ReleasePreviewUseCase
import watermark.usecases.RenderBasePageUseCase
import watermark.usecases.RequestCloseSourceViewersUseCase
import watermark.usecases.SaveWatermarkedFileAndInsertDocumentUseCase
import watermark.usecases.TempDocumentCleaner
import watermark.usecases.WatermarkUseCases

class AppModuleDefinitions : Function1<Any?, Any?> {

    // Registers the core and signature beans as singletons and the scan screen as a factory.
    private fun registerCoreBeans(input: Any?): Any {
        // The cast fails with an exception when the argument is null or is not a zl.a_2, so
        // nothing is registered in that case.
        val module = input as zl.a_2
        // Both values are read once and reused for every line below, so all classes here share one
        // qualifier and all but the last share the Singleton kind.
        val rootQualifier = Cl.a_2.c
        val singleton = wl.c_2.Singleton
        // Each singleton line wraps the result of wl.b in xl.c_2 with a trailing 0, while the
        // factory line at the end of each method uses xl.a_2 with no second argument.
        module.a(xl.c_2(wl.b(rootQualifier, CoreService::class, DefinitionDispatcher(27), singleton), 0))
        module.a(xl.c_2(wl.b(rootQualifier, SignatureDraftUseCase::class, SingleDefinition(1), singleton), 0))
        module.a(xl.c_2(wl.b(rootQualifier, RequestCloseSourceViewers::class, SingleDefinition(2), singleton), 0))
        module.a(xl.c_2(wl.b(rootQualifier, CopyExternalToWorkingCopy::class, SingleDefinition(3), singleton), 0))
        module.a(xl.c_2(wl.b(rootQualifier, ApplySignaturesAndSave::class, SingleDefinition(4), singleton), 0))
        module.a(xl.c_2(wl.b(rootQualifier, ListSavedSignatures::class, SingleDefinition(5), singleton), 0))
        // SingleDefinition uses each number from 0 through 21 exactly once across both methods,
        // and DefinitionDispatcher uses each number from 23 through 29 once. For example,
        // CoreService is registered first yet takes DefinitionDispatcher(27).
        module.a(xl.c_2(wl.b(rootQualifier, SaveSignatureToLibrary::class, DefinitionDispatcher(23), singleton), 0))
        module.a(xl.c_2(wl.b(rootQualifier, SignatureImportUseCase::class, DefinitionDispatcher(24), singleton), 0))
        module.a(xl.c_2(wl.b(rootQualifier, NameUseCase::class, DefinitionDispatcher(25), singleton), 0))
        module.a(xl.c_2(wl.b(rootQualifier, HasExistingDocument::class, DefinitionDispatcher(26), singleton), 0))
        module.a(xl.c_2(wl.b(rootQualifier, LogUseCase::class, DefinitionDispatcher(28), singleton), 0))
        module.a(xl.c_2(wl.b(rootQualifier, SignatureUseCases::class, DefinitionDispatcher(29), singleton), 0))
        // ScanViewModel is the only class in this method registered as a Factory rather than a
        // Singleton, and it takes SingleDefinition(0).
        module.a(xl.a_2(wl.b(rootQualifier, ScanViewModel::class, SingleDefinition(0), wl.c_2.Factory)))
        return Unit
    }

    // Registers the watermark beans as singletons and the watermark screen as a factory.
    private fun registerFeatureBeans(input: Any?): Any {
        // This is the same cast as in registerCoreBeans, so a wrong argument fails here before any
        // registration.
        val module = input as zl.a_2
        val rootQualifier = Cl.a_2.c
        val singleton = wl.c_2.Singleton
        // The numbers do not follow line order. PdfPageRenderer takes 13, the next two lines take
        // 20 and 21, and the run then resumes at 6 and climbs to 19 with 13 skipped.
        module.a(xl.c_2(wl.b(rootQualifier, PdfPageRenderer::class, SingleDefinition(13), singleton), 0))
        module.a(xl.c_2(wl.b(rootQualifier, WatermarkProvider::class, SingleDefinition(20), singleton), 0))
        module.a(xl.c_2(wl.b(rootQualifier, CopyExternalFileToInternalWorkingCopyUseCase::class, SingleDefinition(21), singleton), 0))
        module.a(xl.c_2(wl.b(rootQualifier, LoadImageSelectionUseCase::class, SingleDefinition(6), singleton), 0))
        module.a(xl.c_2(wl.b(rootQualifier, LoadPreviewBaseUseCase::class, SingleDefinition(7), singleton), 0))
        module.a(xl.c_2(wl.b(rootQualifier, RenderBasePageUseCase::class, SingleDefinition(8), singleton), 0))
        module.a(xl.c_2(wl.b(rootQualifier, GenerateLivePreviewUseCase::class, SingleDefinition(9), singleton), 0))
        module.a(xl.c_2(wl.b(rootQualifier, PrepareTiledStampUseCase::class, SingleDefinition(10), singleton), 0))
        module.a(xl.c_2(wl.b(rootQualifier, ApplyWatermarkUseCase::class, SingleDefinition(11), singleton), 0))
        module.a(xl.c_2(wl.b(rootQualifier, SaveWatermarkedFileAndInsertDocumentUseCase::class, SingleDefinition(12), singleton), 0))
        module.a(xl.c_2(wl.b(rootQualifier, TempDocumentCleaner::class, SingleDefinition(14), singleton), 0))
        module.a(xl.c_2(wl.b(rootQualifier, RequestCloseSourceViewersUseCase::class, SingleDefinition(15), singleton), 0))
        module.a(xl.c_2(wl.b(rootQualifier, ReleasePreviewUseCase::class, SingleDefinition(16), singleton), 0))
        module.a(xl.c_2(wl.b(rootQualifier, HasExistingDocumentUseCase::class, SingleDefinition(17), singleton), 0))
        module.a(xl.c_2(wl.b(rootQualifier, WatermarkUseCases::class, SingleDefinition(18), singleton), 0))
        // WatermarkViewModel is the only Factory in this method and takes 19, the top of the
        // 6-to-19 run.
        module.a(xl.a_2(wl.b(rootQualifier, WatermarkViewModel::class, SingleDefinition(19), wl.c_2.Factory)))
        return Unit
    }

    /**
     * Casts the untyped input to SplashUiState, which fails for null or other types. The method
     * then returns the result of the static SplashUiState.copy call, whose arguments after the
     * state are all literals.
     */
    private fun updateSplashState(input: Any?): Any {
        val state = input as SplashUiState
        val isActive = SplashActivity.isActive
        // Mask 247 keeps every field except the fourth, which is set to false.
        return SplashUiState.copy(state, null, false, false, false, null, false, false, 0, 247)
    }
}
