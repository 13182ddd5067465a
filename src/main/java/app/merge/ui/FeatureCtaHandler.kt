package app.merge.ui

import android.content.Context
import app.newfeature.Feature
import app.pdf3.PdfHelper
import app.pdf3.launchSinglePdfPicker
import com.hm.admanagerx.RemoteConfigHelper
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity

/**
 * The new-feature banner's call to action (missing; written from its callers: `HomeClickHandler` 8
 * builds it over Home, `NewFeatureBanner` takes it as `RecyclerUpdateRunnable`): the shown feature's
 * tool opens as Home's tiles and More tools rows open it.
 */
class FeatureCtaHandler(private val context: Context) : (Feature) -> Unit {
    override fun invoke(feature: Feature) {
        val home = context as? HomeActivity ?: return
        when (feature) {
            Feature.SIGN, Feature.WATERMARK -> {
                home.pdfActionName = if (feature == Feature.SIGN) "action_sign_pdf" else "action_watermark_pdf"
                home.lastSelectedPhotoUri = ""
                launchSinglePdfPicker(home.compressPdfLauncher)
            }
            Feature.ID_CARD -> home.startCameraScan("ID Card")
            Feature.COMPRESS_PDF -> home.startCompressPdf()
            // The Folders page, where HomePagerAdapter puts it while folder management is on
            Feature.FOLDER_MANAGEMENT -> if (RemoteConfigHelper.getRemoteBoolean("folder_management_enabled"))
                home.viewPager.currentItem = if (PdfHelper.isAndroidROrNewer()) 1 else 2
        }
    }
}

typealias RecyclerUpdateRunnable = FeatureCtaHandler
