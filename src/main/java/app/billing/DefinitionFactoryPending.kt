package app.billing

import app.billing.remoteconfig.OcrQuotaMapper
import app.data.QualityDataSource
import app.iap4.IapViewModel
import app.billing.usecase.PageContentLoader
import app.billing.usecase.QualityResolver
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * billingModule's lines whose classes are still out of the build (this file is on the exclude
 * list); a line moves back into DefinitionFactory.kt when its class comes in.
 */
val billingModulePending = module {
    single { QualityDataSource(get()) }
    single { QualityResolver(get()) }
    single { OcrQuotaMapper(get()) }
    single { PageContentLoader(get()) }

    viewModel { IapViewModel(billingRepository = get(), billingUseCases = get()) }
}
