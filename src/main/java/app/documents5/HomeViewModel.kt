/*
 * Holds the home screen's state as a DocumentViewModel subclass: flags and string fields exposed
 * to Java as plain fields, plus OCR and IAP banner settings read from remote config once at
 * construction. The init block replaces the default OCR and banner configs and fixes
 * exitPaywallDisplay, so later calls see those snapshots. Saving a PDF model, loading the main
 * paywall, checking the exit paywall and fetching remove-ads data all run on Dispatchers.IO,
 * either launched in viewModelScope or awaited with withContext. The three OCR-success methods
 * share one key and the current ocrState setting with the banner eligibility helper.
 */
package app.documents5

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.billing.remoteconfig.RemoteConfigManager
import app.document.usecase.ScannerUseCases
import app.model.ImageItem
import app.ocrconfig.OcrVisibilityConfig
import app.pdf3.BannerEligibility
import app.pdf3.PlanType
import app.prefs.usecase.PrefsUseCases
import app.promo.BannerVisibilityChecker
import app.remoteconfig.RemoteConfigWrapper
import app.util.AppUtils.Companion.validateLogArgs
import com.android.billingclient.api.ProductDetails
import com.hm.admanagerx.RemoteConfigHelper
import com.syneza.cam.scanner.free.domain.models.iap.IapRemoteBannerConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HomeViewModel(
    scannerUseCases: ScannerUseCases,
    remoteConfig: RemoteConfigWrapper,
    prefsUseCases: PrefsUseCases,
    val ocrManager: BannerEligibility,
    val iapBannerUseCase: BannerVisibilityChecker,
    val remoteConfigManager: RemoteConfigManager,
) : DocumentViewModel(scannerUseCases, prefsUseCases) {

    @JvmField
    var isPdfLoading: Boolean = false

    @JvmField
    var isScanning: Boolean = false

    @JvmField
    var isPremium: Boolean = false

    @kotlin.jvm.JvmField
    var isIapVisible: Boolean = false
    /**
     * Both stay null until set from outside, because nothing in this class assigns them.
     */
    var monthlyProductDetails: ProductDetails? = null
    var yearlyProductDetails: ProductDetails? = null

    @JvmField
    var selectedPage: Int = 0

    @JvmField
    var sortOrder: Int = 0

    @JvmField
    var isBannerShown: Boolean = false

    /**
     * These eight string fields start empty and are not written anywhere in this class.
     */
    @JvmField
    var lastId: String = ""

    @JvmField
    var lastName: String = ""

    @JvmField
    var lastPath: String = ""

    @JvmField
    var lastSize: String = ""

    @JvmField
    var lastDate: String = ""

    @JvmField
    var lastBucket: String = ""

    @JvmField
    var lastMode: String = ""

    @JvmField
    var lastSource: String = ""
    var billingPeriod: PlanType = PlanType.YEAR

    /**
     * Declared nullable; init overwrites this default with RemoteConfigHelper's value for
     * key_home_screen_iap_promo.
     */
    @JvmField
    var iapRemoteBannerConfig: IapRemoteBannerConfig? = IapRemoteBannerConfig()

    @JvmField
    val listLiveData: MutableLiveData<Any?>
    var ocrState: OcrVisibilityConfig = OcrVisibilityConfig()
    /**
     * A val with no initializer, so init must assign it exactly once, here from the remote config
     * manager's exit paywall popup setting.
     */
    val exitPaywallDisplay: Long

    init {
        // Property initializers and init blocks run in declaration order, so this replaces the
        // default built at the ocrState declaration before any method can read it.
        ocrState = RemoteConfigHelper.getOcrVisibilityConfig()
        iapRemoteBannerConfig =
            RemoteConfigHelper.getIapBannerConfig("key_home_screen_iap_promo")
        validateLogArgs("HomeInit", "iapRemoteBannerConfig $iapRemoteBannerConfig")

        listLiveData = MutableLiveData<Any?>()
        val universal_list_type = MutableLiveData<Boolean?>()
        val universal_sort_type = MutableLiveData<Boolean?>()
        val universal_asec_type = MutableLiveData<Boolean?>()


        val booleanValue =
            prefsUseCases.getPrefsValue.getValue(false, "universal_list_type") as Boolean
        universal_list_type.value = booleanValue
        val value =
            prefsUseCases.getPrefsValue.getValue(false, "universal_sort_type") as Boolean
        universal_sort_type.value = value
        val isAscending =
            prefsUseCases.getPrefsValue.getValue(false, "universal_asec_type") as Boolean
        universal_asec_type.value = isAscending


        exitPaywallDisplay =  remoteConfigManager.config.exitPaywallDiscountPopup.display

    }


    fun processPdfModel(pfdModel: ImageItem) {
        // The call returns at once, and the launched job is cancelled along with viewModelScope
        // when the view model is cleared.
        viewModelScope.launch(Dispatchers.IO) {
            PdfModelSaver(this@HomeViewModel, pfdModel)
        }
    }

    suspend fun loadHomeData(): Any? {
        // Suspends the caller until FetchMainPaywall's body finishes on IO; the cast gives it the
        // block type that withContext expects.
        return withContext(Dispatchers.IO, FetchMainPaywall(this@HomeViewModel, null) as suspend CoroutineScope.() -> Any?)
    }

    /**
     * recordShown and consumeSession use the same key and setting as isOcrSuccess, so all three
     * act on one banner record.
     */
    fun setOcrSuccess() {
        ocrManager.recordShown("pdf_success_ocr", ocrState.onPdfSuccessOcr)
    }

    fun clearOcrSuccess() {
        ocrManager.consumeSession("pdf_success_ocr", ocrState.onPdfSuccessOcr)
    }
    /**
     * Only a value of 1 consults the banner helper; 0, 2 or any other value returns false
     * directly.
     */
    fun isOcrSuccess(initialServiceAttempt: Int): Boolean {
        return if (initialServiceAttempt == 1) {
            ocrManager.canShowBanner(
                "pdf_success_ocr", ocrState.onPdfSuccessOcr
            )
        } else false
    }

}

/** Whether the exit paywall is due ([ShouldShowExitPaywall] is its body: the display setting and the stored count or time). */
@Suppress("UNCHECKED_CAST")
suspend fun shouldShowExitPaywall(viewModel: HomeViewModel): Boolean =
    withContext(Dispatchers.IO, ShouldShowExitPaywall(viewModel, null) as suspend CoroutineScope.() -> Boolean)

/** The remove-ads paywall's RevenueCat control data ([FetchRemoveAdsPaywall] is its body). */
@Suppress("UNCHECKED_CAST")
suspend fun fetchRemoveAdsPaywall(viewModel: HomeViewModel): com.hm.admanagerx.RevenueCatControlModel =
    withContext(Dispatchers.IO, FetchRemoveAdsPaywall(viewModel, null) as suspend CoroutineScope.() -> com.hm.admanagerx.RevenueCatControlModel)
