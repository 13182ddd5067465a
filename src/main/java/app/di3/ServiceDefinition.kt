/*
 * Builds one kind of dependency per instance: the constructor's index picks a branch, and each
 * call resolves that branch's inputs from the Koin scope with scope.get before returning a new
 * object or a handle. Several branches feed one another through the scope: the else branch needs
 * the holder from 22, case 5 needs the store from the else branch, and case 27 needs the store
 * from 5. The OCR stack works the same way, with 19 giving 20 its client, 20 giving 23 its API and
 * 23 giving 24 its client. An index with no case of its own falls to the else branch.
 */
package app.di3

import app.pdf3.FirebaseInitializer
import app.remoteconfig2.ApiKeyProvider
import com.obmeren.ocr.activity.vision.VisionClient
import ocr.vision.CloudVisionApi
import ocr.vision.VisionViewModel
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import android.content.Context
import android.content.SharedPreferences
import app.document.usecase.ScannerUseCases
import app.documents.DocumentListViewModel
import app.documents2.FavouriteViewModel
import app.folder.usecase.FolderUseCases
import app.pdf.usecase.PdfUseCases
import app.pdf4.PdfViewModel
import app.pages.PagesViewModel
import app.prefs.PreferenceStore
import app.prefs.usecase.PrefsUseCases
import app.remoteconfig.RemoteConfigInitializer
import app.splash2.PaywallDiscountViewModel
import app.prefs.PreferencesHolder
import app.search.RecentSearchStore
import app.search.SearchRepository
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.syneza.cam.scanner.free.data.datasource.room.database.ScannerDatabase
import document.usecases.DocumentUseCases
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import app.coroutine.util.DocumentPageRepository
import app.pdfconvert.PdfViewModel as PdfConvertViewModel
import org.koin.core.scope.Scope
import storage.getAppPreferences
import viewer.ViewerViewModel

/**
 * Builds the dependency selected by [index] for a viewModel or single definition.
 */
class ServiceDefinition(val index: Int) : Function2<Scope, ParametersHolder, Any> {
    /**
     * The result is typed Any, so the registering code has to cast it to the type it declared. No
     * branch reads parameters; each one builds its object from the scope alone.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        when (index) {
            0 -> {
                val scannerUseCases: ScannerUseCases = scope.get(ScannerUseCases::class)
                val prefsUseCases: PrefsUseCases = scope.get(PrefsUseCases::class)
                return PdfViewModel(scannerUseCases, prefsUseCases)
            }

            1 -> {
                val documentUseCases: DocumentUseCases = scope.get(DocumentUseCases::class)
                val folderUseCases: FolderUseCases = scope.get(FolderUseCases::class)
                val pdfUseCases: PdfUseCases = scope.get(PdfUseCases::class)
                val scannerUseCases: ScannerUseCases = scope.get(ScannerUseCases::class)
                val searchRepository: SearchRepository = scope.get(SearchRepository::class)
                // The arguments are passed in a different order from the fetches: PDF use cases
                // come before folder use cases.
                return DocumentListViewModel(documentUseCases, pdfUseCases, folderUseCases, scannerUseCases, searchRepository)
            }

            5 -> {
                val preferenceStore: PreferenceStore = scope.get(PreferenceStore::class)
                val gson: Gson = scope.get(Gson::class)
                // This Gson comes from the scope, unlike case 20, which builds its own.
                return RecentSearchStore(preferenceStore, gson)
            }

            3 -> {
                val scannerUseCases: ScannerUseCases = scope.get(ScannerUseCases::class)
                val prefsUseCases: PrefsUseCases = scope.get(PrefsUseCases::class)
                return ViewerViewModel(scannerUseCases, prefsUseCases)
            }

            6 -> {
                val scannerUseCases: ScannerUseCases = scope.get(ScannerUseCases::class)
                val prefsUseCases: PrefsUseCases = scope.get(PrefsUseCases::class)
                return PagesViewModel(scannerUseCases, prefsUseCases)
            }

            // The favourites screen's view model; its third bundle is the PDF use cases it reads.
            13 -> {
                val documentUseCases: DocumentUseCases = scope.get(DocumentUseCases::class)
                val scannerUseCases: ScannerUseCases = scope.get(ScannerUseCases::class)
                val pdfUseCases: PdfUseCases = scope.get(PdfUseCases::class)
                return FavouriteViewModel(documentUseCases, scannerUseCases, pdfUseCases)
            }

            9 -> {
                val preferenceStore: PreferenceStore = scope.get(PreferenceStore::class)
                return PaywallDiscountViewModel(preferenceStore)
            }

            10 -> {
                val database: ScannerDatabase = scope.get(ScannerDatabase::class)
                // Returns a DAO that the resolved database hands out rather than building a new
                // object, so ScannerDatabase must resolve first.
                return database.documentDao()
            }

            11 -> {
                // The PDF-to-images screen's view model stores its pages through the repository
                // (the decompiled case named an ActionRunner here; the view model's lambdas read a
                // DocumentPageRepository).
                val repository: DocumentPageRepository = scope.get(DocumentPageRepository::class)
                return PdfConvertViewModel(repository)
            }

            15 -> {
                // The merge screen's remote-config gate (the decompiled case first called y5.i_2.a on
                // the scope, a helper no file holds).
                return FirebaseInitializer()
            }

            17 -> {
                val context: Context = scope.androidApplication()
                // Case 18 opens the same private "default" file, so an editor from 18 changes the
                // preferences this case returns.
                val sharedPreferences: SharedPreferences = context.getSharedPreferences("default", Context.MODE_PRIVATE)
                return sharedPreferences
            }

            18 -> {
                val context: Context = scope.androidApplication()
                val sharedPreferences: SharedPreferences = context.getSharedPreferences("default", Context.MODE_PRIVATE)
                // Changes made through this Editor are stored only when the caller calls apply()
                // or commit().
                return sharedPreferences.edit()
            }

            19 -> {
                // The OCR cloud client: OkHttp with its logging interceptor at NONE.
                val loggingInterceptor = HttpLoggingInterceptor()
                // With Level.NONE the interceptor logs no requests or bodies, so requests pass
                // through unchanged.
                loggingInterceptor.level = HttpLoggingInterceptor.Level.NONE
                return OkHttpClient.Builder().addInterceptor(loggingInterceptor).build()
            }

            // The base URL comes from the system property when it is set and from the given
            // default otherwise. Retrofit rejects a base URL whose path doesn't end in a slash, so
            // build() throws for such a property value.
            20 -> {
                // A fresh Gson for this converter; the client is the one case 19 builds.
                return Retrofit.Builder()
                    .baseUrl(System.getProperty("vision.url", "https://vision.googleapis.com/")) // a setting points it at another host
                    .addConverterFactory(GsonConverterFactory.create(Gson()))
                    .client(scope.get(OkHttpClient::class))
                    .build()
                    .create(CloudVisionApi::class.java)
            }

            22 -> {
                // This takes Context from the scope, while cases 17 and 18 use
                // androidApplication().
                val context: Context = scope.get(Context::class)
                val preferencesHolder = PreferencesHolder()
                // The holder's prefs are set only after construction, so the holder becomes usable
                // once this line has run.
                preferencesHolder.prefs = context.getAppPreferences()
                return preferencesHolder
            }

            23 -> {
                // The key comes from the remote config through ApiKeyProvider.
                return VisionClient(scope.get(CloudVisionApi::class), scope.get(ApiKeyProvider::class))
            }

            24 -> {
                // Resolving this view model pulls in the whole OCR chain: VisionClient from 23,
                // CloudVisionApi from 20 and OkHttpClient from 19.
                return VisionViewModel(scope.get(VisionClient::class))
            }

            25 -> {
                val context: Context = scope.get(Context::class)
                // FirebaseAnalytics.getInstance hands back the shared process-wide instance, not a
                // new one for each call.
                return FirebaseAnalytics.getInstance(context)
            }

            27 -> {
                // The recent searches of the search screens, over the stored recent-search list.
                val recentSearchStore: RecentSearchStore = scope.get(RecentSearchStore::class)
                return SearchRepository(recentSearchStore)
            }

            28 -> {
                // Every resolution calls the static factory, and whatever it returns is passed
                // back as is.
                return RemoteConfigInitializer.createRemoteConfig()
            }

            else -> {
                // This branch catches every index without its own case, for example 2, 4, 7, 8,
                // 12, 14, 16, 21 and 26, as well as negative numbers. Each of them yields a
                // PreferenceStore over the holder from case 22.
                val preferencesHolder: PreferencesHolder = scope.get(PreferencesHolder::class)
                return PreferenceStore(preferencesHolder)
            }
        }
    }
}
