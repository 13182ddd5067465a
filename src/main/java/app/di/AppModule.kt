package app.di

import android.content.SharedPreferences
import app.billing.remoteconfig.RemoteConfigManager
import app.camera.CameraViewModel
import app.data.db.DatabaseHolder
import app.data.db.EntityAdapters
import app.data.db.PdfDao
import app.di3.DefinitionFactory3
import app.di3.DefinitionFactory4
import app.di3.LambdaDefinitionFactory
import app.documents.DocumentListViewModel
import app.documents2.FavouriteViewModel
import app.documents5.HomeViewModel
import app.editor2.CropViewModel
import app.editor2.EditorViewModel
import app.editor2.EditorViewModel2
import app.editor2.EditorViewModel3
import app.favourite.FavouriteLoadingTask
import app.filter.EditorViewModel as FilterEditorViewModel
import app.scanner.flow.ScannerViewModel
import app.iap.dialog.IapDialogViewModel
import iap.overall.PpRowViewModel
import app.pages.PagesViewModel
import app.pdf3.FirebaseInitializer
import app.pdf4.PdfViewModel
import app.pdf5.HomeViewModel as PdfHomeViewModel
import app.pdf5.ScanViewModel
import app.pdfconvert.PdfViewModel as PdfConvertViewModel
import app.norralix.FileScanViewModel
import app.prefs.PreferenceStore
import app.prefs.PreferencesHolder
import app.prefs.usecase.GetPrefsValue
import app.prefs.usecase.ObservePrefsChanges
import app.prefs.usecase.PrefsUseCases
import app.prefs.usecase.UpdatePrefsValue
import app.promo.PaywallPrefsHolder
import app.promo.SplashPaywallGate
import app.remoteconfig.RemoteConfigHolder
import app.remoteconfig.RemoteConfigWrapper
import app.remoteconfig2.ApiKeyProvider
import app.remoteconfig2.RemoteConfigUseCases
import app.search.RecentSearchStore
import app.session.SessionManager
import app.settings.SettingsManager
import app.share.ShareViewModel
import app.splash.SplashViewModel
import app.splash2.PaywallDiscountViewModel
import app.storage.StorageManager
import app.tracking.EventTracker
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.syneza.cam.scanner.free.data.datasource.room.database.ScannerDatabase
import com.obmeren.ocr.activity.vision.VisionClient
import data.repo.RepositoryHolder
import ocr.vision.CloudVisionApi
import ocr.vision.VisionViewModel
import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import preferences.PrefsStore
import viewer.ViewerViewModel

/**
 * Instances act as one-argument lambdas; declareDefinitions expects that argument to be the Koin
 * Module being built.
 */
class AppModule(@JvmField val index: Int) : (Any?) -> Any? {

    // Registers the app's singletons and factories in the given Koin module.
    private fun declareDefinitions(moduleArg: Any?): Any {
        // Fails on null or on any argument that is not a Koin Module; no definitions are
        // registered in that case.
        val module = moduleArg as Module
        // Koin creates a single lazily on its first request and reuses it for the life of the Koin
        // application. Registration order therefore does not have to follow dependency order.
        module.single<ScannerDatabase>(definition = DefinitionFactory3(24))
        module.single<DatabaseHolder>(definition = DefinitionFactory3(16))
        module.single<EntityAdapters>(definition = DefinitionFactory3(28))
        module.single<PdfDao>(definition = DefinitionFactory4(10))
        module.single<PreferencesHolder>(definition = DefinitionFactory4(22))
        module.single<FirebaseAnalytics>(definition = DefinitionFactory4(25))
        module.single<EventTracker>(definition = DefinitionFactory4(26))
        module.single<FirebaseRemoteConfig>(definition = DefinitionFactory4(28))
        module.single<PreferenceStore>(definition = DefinitionFactory4(29))
        // Each type is registered once here; a second definition for the same type either replaces
        // this one or is rejected, depending on Koin's override setting.
        module.single<com.google.gson.l_2>(definition = LambdaDefinitionFactory(0))
        module.single<RepositoryHolder>(definition = DefinitionFactory4(5))
        module.single<PrefsStore>(definition = DefinitionFactory4(16))
        module.single<RecentSearchStore>(definition = DefinitionFactory4(27))
        module.single<RemoteConfigWrapper>(definition = LambdaDefinitionFactory(1))
        module.single<StorageManager>(definition = LambdaDefinitionFactory(2))
        module.single<SessionManager>(definition = LambdaDefinitionFactory(3))
        module.single<SettingsManager>(definition = LambdaDefinitionFactory(4))
        module.single<UpdatePrefsValue>(definition = LambdaDefinitionFactory(5))
        module.single<ObservePrefsChanges>(definition = DefinitionFactory3(14))
        module.single<GetPrefsValue>(definition = DefinitionFactory3(15))
        module.single<PrefsUseCases>(definition = DefinitionFactory3(17))
        module.single<ApiKeyProvider>(definition = DefinitionFactory3(18))
        module.single<RemoteConfigUseCases>(definition = DefinitionFactory3(19))
        // singleOf builds the instance by calling the constructor with get() for every parameter,
        // so each constructor dependency must be registered in Koin; a missing one fails only when
        // the type is first resolved.
        module.singleOf(::SplashPaywallGate)
        module.singleOf(::PaywallPrefsHolder)
        module.single<RemoteConfigManager>(definition = DefinitionFactory3(20))
        // A factory builds a new instance on every request, so view models never share state
        // between screens or between two injections in the same screen.
        module.factory<CropViewModel>(definition = DefinitionFactory3(21))
        module.factory<FilterEditorViewModel>(definition = DefinitionFactory3(22))
        module.factory<EditorViewModel3>(definition = DefinitionFactory3(23))
        module.factory<SplashViewModel>(definition = DefinitionFactory3(25))
        module.factoryOf(::HomeViewModel)
        module.factoryOf(::ScanViewModel)
        module.factory<PdfHomeViewModel>(definition = DefinitionFactory3(26))
        module.factory<FileScanViewModel>(definition = DefinitionFactory3(27))
        module.factory<ScannerViewModel>(definition = DefinitionFactory3(29))
        module.factory<PdfViewModel>(definition = DefinitionFactory4(0))
        module.factory<DocumentListViewModel>(definition = DefinitionFactory4(1))
        module.factory<ShareViewModel>(definition = DefinitionFactory4(2))
        module.factory<ViewerViewModel>(definition = DefinitionFactory4(3))
        module.factory<CameraViewModel>(definition = DefinitionFactory4(4))
        module.factoryOf(::PpRowViewModel)
        module.factory<PagesViewModel>(definition = DefinitionFactory4(6))
        module.factory<EditorViewModel2>(definition = DefinitionFactory4(7))
        module.factory<EditorViewModel>(definition = DefinitionFactory4(8))
        module.factory<PaywallDiscountViewModel>(definition = DefinitionFactory4(9))
        module.factory<PdfConvertViewModel>(definition = DefinitionFactory4(11))
        module.factory<FavouriteLoadingTask>(definition = DefinitionFactory4(12))
        module.factory<FavouriteViewModel>(definition = DefinitionFactory4(13))
        module.factory<IapDialogViewModel>(definition = DefinitionFactory4(14))
        module.single<FirebaseInitializer>(definition = DefinitionFactory4(15))
        module.single<SharedPreferences>(definition = DefinitionFactory4(17))
        // Every consumer receives the same Editor object, so pending edits from one caller stay
        // queued and are written by whichever caller next calls apply or commit.
        module.single<SharedPreferences.Editor>(definition = DefinitionFactory4(18))
        module.single<Ph.E_2>(definition = DefinitionFactory4(19))
        module.single<CloudVisionApi>(definition = DefinitionFactory4(20))
        module.single<RemoteConfigHolder>(definition = DefinitionFactory4(21))
        module.single<VisionClient>(definition = DefinitionFactory4(23))
        module.factory<VisionViewModel>(definition = DefinitionFactory4(24))
        // Unit is returned so the result matches the (Any?) -> Any? signature.
        return Unit
    }
}
