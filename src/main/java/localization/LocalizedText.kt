package localization

import com.syneza.cam.scanner.free.domain.models.iap.IapBannerLocalizedContent
import utils.AppUtils

/** A remote banner text in the app's language (the result banner's form of `AppUtils.getLocalizedText`). */
fun IapBannerLocalizedContent?.getLocalizedText(): String = AppUtils.getLocalizedText(this)
