/*
 * Resolves one of four camera-screen dependencies by a fixed index, so an instance can serve as a
 * lazy provider function for the activity.
 */
package app.camera

import android.content.SharedPreferences
import app.documents5.HomeViewModel
import app.billing.remoteconfig.RemoteConfigManager
import com.syneza.cam.scanner.free.activity.camera.CameraActivity
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.androidx.viewmodel.ext.android.getViewModel

class CameraDependencyProvider(
        private val activity: CameraActivity,
        private val providerIndex: Int
) : Function0<Any?> {
    @OptIn(KoinInternalApi::class)
    override fun invoke(): Any? {
        // Indexes 0 and 1 come from the activity's Koin scope and 2 is the camera view model; any
        // other value, negative ones included, yields the home view model.
        when (providerIndex) {
            0 -> return activity.getKoinScope().get<SharedPreferences>()
            1 ->
                    return activity.getKoinScope().get<RemoteConfigManager>()
            2 -> {
                    return activity.getViewModel<CameraViewModel>()
            }
            else -> {
                    return activity.getViewModel<HomeViewModel>()
            }
        }
    }
}
