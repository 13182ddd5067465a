package app.setting.ui

import android.content.SharedPreferences
import app.documents5.MainViewModel
import app.util4.CommonUtils
import com.syneza.cam.scanner.free.activity.setting.SettingActivity

/**
 * Resolves a dependency from the activity's scope.
 * [kind]: 0 = SharedPreferences, 1 = SharedPreferences.Editor, any other value = MainViewModel.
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
            0 -> CommonUtils.getKoinScope(activity).a(null, null, SharedPreferences::class)

            1 -> CommonUtils.getKoinScope(activity).a(null, null, SharedPreferences.Editor::class)

            else -> CommonUtils.getKoinScope(activity).a(null, null, MainViewModel::class)
        }
}
