package app.language2

import android.content.SharedPreferences
import app.util4.CommonUtils
import com.syneza.cam.scanner.free.activity.language.LanguageActivity
import app.billing.remoteconfig.RemoteConfigManager

/**
 * Lazy accessor for a Koin service
 * @param activity LanguageActivity for Koin scope
 * @param serviceKey Identifier for the service to retrieve
 */
class LanguageServiceLazy(private val activity: LanguageActivity, private val serviceKey: Int) : () -> Any?{
    /**
     * Resolves from the Koin scope on every call. 0 gives the SharedPreferences.Editor and 1 gives
     * SharedPreferences. Any other key gives RemoteConfigManager.
     */
    override fun invoke(): Any? {
        return when (serviceKey) {
            0 -> CommonUtils.getKoinScope(activity).get<SharedPreferences.Editor>()
            1 -> CommonUtils.getKoinScope(activity).get<SharedPreferences>()
            else -> CommonUtils.getKoinScope(activity).get<RemoteConfigManager>()
        }
    }
}
