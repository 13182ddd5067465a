package app.pdfintent

import android.content.SharedPreferences
import app.util4.CommonUtils
import com.syneza.cam.scanner.free.activity.implicitIntents.SplitPdfIntentActivity

class SplitPdfPreferencesProvider(
    private val activity: SplitPdfIntentActivity,
    private val kind: Int
) : () -> Any? {
    /**
     * kind 0 gives the SharedPreferences.Editor from the Koin scope; any other value gives
     * SharedPreferences.
     */
    override fun invoke(): Any? {
        return when (kind) {
            0 -> CommonUtils.getKoinScope(activity).get<SharedPreferences.Editor>()
            else -> CommonUtils.getKoinScope(activity).get<SharedPreferences>()
        }
    }
}
