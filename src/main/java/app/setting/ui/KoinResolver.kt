package app.setting.ui

import android.content.SharedPreferences
import app.pdf4.PdfViewModel
import app.util4.CommonUtils
import com.syneza.cam.scanner.free.activity.setting.SettingActivity

/**
 * Resolves a dependency from the activity's scope.
 * [kind]: 0 = SharedPreferences, 1 = SharedPreferences.Editor, any other value = the screen's
 * DocumentViewModel (the missing MainViewModel; the registered PdfViewModel until Home's is in).
 */
class KoinResolver(
    val activity: SettingActivity,
    val kind: Int,
) : () -> Any? {
    /**
     * kind is fixed at construction, so one instance always takes the same branch on each call.
     */
    override fun invoke(): Any? =
        when (kind) {
            0 -> CommonUtils.getKoinScope(activity).get<SharedPreferences>()

            1 -> CommonUtils.getKoinScope(activity).get<SharedPreferences.Editor>()

            else -> CommonUtils.getKoinScope(activity).get<PdfViewModel>()
        }
}
