package helpers

import android.app.Activity
import android.content.Intent
import androidx.core.net.toUri
import app.logging.Logger3

/** The site whose pages the paywalls link to (privacy policy, terms of use), as app.pdf3.openPrivacyPolicy names it. */
object C {
    const val BASE_URL = "https://publisher.example/pdf-scanner/"
}

/** Opens [url] in the browser for the paywall's links; [from] names the caller in the log. A missing browser is logged. */
fun Activity.startSubsPaywallActivity(url: String, from: String) {
    try {
        startActivity(Intent(Intent.ACTION_VIEW, url.toUri()))
    } catch (e: Exception) {
        Logger3.logger.e(e, "startSubsPaywallActivity $from")
    }
}
