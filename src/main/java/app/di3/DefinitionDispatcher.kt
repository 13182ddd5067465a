/*
 * Collects many small two-argument functions in one class and picks the body to run by an integer
 * kind fixed at construction, so each instance acts as a single Function2. Most kinds take a b and
 * an a_2, fetch collaborators by calling scope.a with a KClass, cast the results and construct a
 * signature, watermark, scan, PDF or billing object. Kinds 22 and 23 are CoroutineContext fold
 * steps instead, and kind 24 writes a log line. Several watermark kinds build the same twelve
 * use-case types that kind 18 gathers into WatermarkUseCases, and kind 19 passes that type to the
 * view model.
 */
package app.di3

import Al.a_2
import Dl.b
import app.billing.BillingDataSource
import app.billing.ProductCatalog
import app.billing.coordinator.BillingCoordinator
import app.billing.model.BillingPlan
import app.billing.repository.BillingRepository
import app.billing.usecase.BillingUseCases
import app.billing.usecase.PlanUseCase
import app.billing.usecase.RestoreUseCase
import app.coroutine.util.DocumentPageRepository
import app.importer.WatermarkViewModel
import app.onboarding.OnboardingPaywallViewModel
import app.pdf2.PdfPageRenderer
import app.scanner.edit.ScanViewModel
import app.signature.repository.SignatureRepository
import app.util.AppUtils
import kotlin.coroutines.CoroutineContext
import signature.usecase.ApplySignaturesAndSave
import signature.usecase.CopyExternalToWorkingCopy
import signature.usecase.ListSignaturesUseCase
import signature.usecase.LoadSignatureUseCase
import signature.usecase.LogUseCase
import signature.usecase.SignatureUseCases
import watermark.WatermarkPreviewer
import watermark.data.WatermarkProvider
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

/**
 * kind is public and exposed as a plain JVM field; values 0 through 28 select explicit branches,
 * and any other value, negatives included, falls to the RestoreUseCase branch.
 */
class DefinitionDispatcher(@JvmField val kind: Int) : Function2<Any?, Any?, Any?> {
    /**
     * Each branch casts its arguments before using them, so a null or wrongly typed argument makes
     * the cast throw before any constructor runs; every branch returns a non-null value, Unit in
     * kind 24.
     */
    override fun invoke(first: Any?, second: Any?): Any? {
        return when (kind) {
            0 -> {
                val scope = first as b
                val params = second as a_2
                // The value scope.a returns for SignatureUseCases::class is cast and handed
                // straight to the view model; every scope.a call in this class passes null for its
                // first two arguments.
                ScanViewModel(scope.a(null, null, SignatureUseCases::class) as SignatureUseCases)
            }
            18 -> {
                val scope = first as b
                val params = second as a_2
                // Twelve lookups, one per constructor parameter, each cast to its declared type;
                // kinds 6 to 12, 14 to 17 and 21 construct exactly these twelve types.
                WatermarkUseCases(
                    copyExternalFile = scope.a(null, null, CopyExternalFileToInternalWorkingCopyUseCase::class) as CopyExternalFileToInternalWorkingCopyUseCase,
                    loadImageSelection = scope.a(null, null, LoadImageSelectionUseCase::class) as LoadImageSelectionUseCase,
                    loadPreviewBase = scope.a(null, null, LoadPreviewBaseUseCase::class) as LoadPreviewBaseUseCase,
                    renderBasePage = scope.a(null, null, RenderBasePageUseCase::class) as RenderBasePageUseCase,
                    generateLivePreview = scope.a(null, null, GenerateLivePreviewUseCase::class) as GenerateLivePreviewUseCase,
                    prepareTiledStamp = scope.a(null, null, PrepareTiledStampUseCase::class) as PrepareTiledStampUseCase,
                    applyWatermark = scope.a(null, null, ApplyWatermarkUseCase::class) as ApplyWatermarkUseCase,
                    saveWatermarked = scope.a(null, null, SaveWatermarkedFileAndInsertDocumentUseCase::class) as SaveWatermarkedFileAndInsertDocumentUseCase,
                    tempDocumentCleaner = scope.a(null, null, TempDocumentCleaner::class) as TempDocumentCleaner,
                    requestCloseSourceViewers = scope.a(null, null, RequestCloseSourceViewersUseCase::class) as RequestCloseSourceViewersUseCase,
                    releasePreview = scope.a(null, null, ReleasePreviewUseCase::class) as ReleasePreviewUseCase,
                    hasExistingDocument = scope.a(null, null, HasExistingDocumentUseCase::class) as HasExistingDocumentUseCase
                )
            }
            1 -> {
                val scope = first as b
                val params = second as a_2
                // The repository is resolved but not passed on
                val repo = scope.a(null, null, SignatureRepository::class) as SignatureRepository
                LoadSignatureUseCase()
            }
            2 -> {
                val scope = first as b
                val params = second as a_2
                val repo = scope.a(null, null, SignatureRepository::class) as SignatureRepository
                ListSignaturesUseCase()
            }
            3 -> {
                val scope = first as b
                val params = second as a_2
                val repo = scope.a(null, null, SignatureRepository::class) as SignatureRepository
                // The fetched SignatureRepository is the only constructor argument; kind 4 builds
                // ApplySignaturesAndSave from it the same way.
                CopyExternalToWorkingCopy(repo)
            }
            4 -> {
                val scope = first as b
                val params = second as a_2
                val repo = scope.a(null, null, SignatureRepository::class) as SignatureRepository
                ApplySignaturesAndSave(repo)
            }
            5 -> {
                val scope = first as b
                val params = second as a_2
                val repo = scope.a(null, null, SignatureRepository::class) as SignatureRepository
                LogUseCase()
            }
            6 -> {
                val scope = first as b
                val params = second as a_2
                // Kinds 6 to 12, 15 to 17 and 21 share one shape: fetch the WatermarkProvider and
                // pass it as the sole constructor argument.
                val provider = scope.a(null, null, WatermarkProvider::class) as WatermarkProvider
                LoadImageSelectionUseCase(provider)
            }
            7 -> {
                val scope = first as b
                val params = second as a_2
                val provider = scope.a(null, null, WatermarkProvider::class) as WatermarkProvider
                LoadPreviewBaseUseCase(provider)
            }
            8 -> {
                val scope = first as b
                val params = second as a_2
                val provider = scope.a(null, null, WatermarkProvider::class) as WatermarkProvider
                RenderBasePageUseCase(provider)
            }
            9 -> {
                val scope = first as b
                val params = second as a_2
                val provider = scope.a(null, null, WatermarkProvider::class) as WatermarkProvider
                GenerateLivePreviewUseCase(provider)
            }
            10 -> {
                val scope = first as b
                val params = second as a_2
                val provider = scope.a(null, null, WatermarkProvider::class) as WatermarkProvider
                PrepareTiledStampUseCase(provider)
            }
            11 -> {
                val scope = first as b
                val params = second as a_2
                val provider = scope.a(null, null, WatermarkProvider::class) as WatermarkProvider
                ApplyWatermarkUseCase(provider)
            }
            12 -> {
                val scope = first as b
                val params = second as a_2
                val provider = scope.a(null, null, WatermarkProvider::class) as WatermarkProvider
                SaveWatermarkedFileAndInsertDocumentUseCase(provider)
            }
            13 -> {
                val scope = first as b
                val params = second as a_2
                // Built with no arguments; this is the type kind 20 requests for its renderer, and
                // the full package name refers to the same class as the import.
                app.pdf2.PdfPageRenderer()
            }
            14 -> {
                val scope = first as b
                val params = second as a_2
                val provider = scope.a(null, null, WatermarkProvider::class) as WatermarkProvider
                TempDocumentCleaner()
            }
            15 -> {
                val scope = first as b
                val params = second as a_2
                val provider = scope.a(null, null, WatermarkProvider::class) as WatermarkProvider
                RequestCloseSourceViewersUseCase(provider)
            }
            16 -> {
                val scope = first as b
                val params = second as a_2
                val provider = scope.a(null, null, WatermarkProvider::class) as WatermarkProvider
                ReleasePreviewUseCase(provider)
            }
            17 -> {
                val scope = first as b
                val params = second as a_2
                val provider = scope.a(null, null, WatermarkProvider::class) as WatermarkProvider
                HasExistingDocumentUseCase(provider)
            }
            21 -> {
                val scope = first as b
                val params = second as a_2
                val provider = scope.a(null, null, WatermarkProvider::class) as WatermarkProvider
                CopyExternalFileToInternalWorkingCopyUseCase(provider)
            }
            19 -> {
                val scope = first as b
                val params = second as a_2
                // Receives the WatermarkUseCases aggregate, the type kind 18 assembles.
                WatermarkViewModel(scope.a(null, null, WatermarkUseCases::class) as WatermarkUseCases)
            }
            20 -> {
                val scope = first as b
                val params = second as a_2
                // The context argument is the result of y5.i_2.b applied to the scope, the same
                // call kinds 26 and 27 use for their first argument.
                WatermarkPreviewer(
                    context = y5.i_2.b(scope),
                    documentRepository = scope.a(null, null, DocumentPageRepository::class) as DocumentPageRepository,
                    renderer = scope.a(null, null, PdfPageRenderer::class) as PdfPageRenderer
                )
            }
            22 -> {
                val text = first as String
                val context = second as CoroutineContext.Element
                // Joins element strings with a comma and a space, skipping the separator only when
                // the accumulator is empty: folding elements A then B from "" gives "A" and then
                // "A, B".
                if (text.length == 0) context.toString() else "$text, $context"
            }
            23 -> {
                // Shaped as a fold operation, with the context built so far on the left and the
                // next element on the right.
                val left = first as CoroutineContext
                val element = second as CoroutineContext.Element
                // One step of CoroutineContext.plus: the element replaces any entry under its key,
                // and the continuation interceptor stays outermost.
                left + element
            }
            24 -> {
                val userPlans = first as String
                val rawPlans = second as BillingPlan
                // Both values pass through string concatenation, so the BillingPlan appears as its
                // toString; with "x" and a plan P the message is "HomeGift plans: x plan: P",
                // logged under a single-space tag.
                AppUtils.log(" ", "HomeGift plans: " + userPlans + " plan: " + rawPlans)
                // The branch must yield a value for the when expression, so Unit is returned
                // explicitly.
                Unit
            }
            25 -> {
                val scope = first as b
                val params = second as a_2
                // Both constructor arguments are fetched by type and passed by name.
                OnboardingPaywallViewModel(
                    billingRepository = scope.a(null, null, BillingRepository::class) as BillingRepository,
                    billingUseCases = scope.a(null, null, BillingUseCases::class) as BillingUseCases,
                )
            }
            26 -> {
                val scope = first as b
                val params = second as a_2
                // The first argument comes from y5.i_2.b(scope), the second is the ProductCatalog
                // fetched by type.
                BillingDataSource(y5.i_2.b(scope), scope.a(null, null, ProductCatalog::class) as ProductCatalog)
            }
            27 -> {
                val scope = first as b
                val params = second as a_2
                // Same pattern as kind 26, with the BillingRepository as the second argument.
                BillingCoordinator(y5.i_2.b(scope), scope.a(null, null, BillingRepository::class) as BillingRepository)
            }
            28 -> {
                val scope = first as b
                val params = second as a_2
                val getRepository = scope.a(null, null, BillingRepository::class) as BillingRepository
                // PlanUseCase is built with no arguments; the else branch builds RestoreUseCase
                // the same way.
                PlanUseCase()
            }
            else -> {
                // Reached by every kind outside 0 to 28, so an unexpected kind yields a
                // RestoreUseCase rather than an exception.
                val scope = first as b
                val params = second as a_2
                val getRepository = scope.a(null, null, BillingRepository::class) as BillingRepository
                RestoreUseCase()
            }
        }
    }
}
