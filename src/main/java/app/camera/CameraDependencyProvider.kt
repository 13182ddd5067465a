package app.camera

import android.content.SharedPreferences
import app.documents5.HomeViewModel
import app.billing.remoteconfig.RemoteConfigManager
import app.util4.CommonUtils
import com.syneza.cam.scanner.free.activity.camera.CameraActivity

/**
 * Each invoke resolves one dependency, chosen by providerIndex: 0 gives SharedPreferences, 1 gives
 * RemoteConfigManager, 2 gives CameraViewModel, and any other value gives HomeViewModel.
 */
class CameraDependencyProvider(
        private val activity: CameraActivity,
        private val providerIndex: Int
) : Function0<Any?> {
    override fun invoke(): Any? {
        when (providerIndex) {
            0 -> return CommonUtils.getKoinScope(activity).a(null, null, SharedPreferences::class)
            1 ->
                    return CommonUtils.getKoinScope(activity)
                            .a(null, null, RemoteConfigManager::class)
            2 -> {
                    // The view model is created against this activity's viewModelStore, creation
                    // extras and Koin scope.
                    val viewModelStore = activity.viewModelStore
                    val defaultViewModelCreationExtras = activity.defaultViewModelCreationExtras
                    val scope = CommonUtils.getKoinScope(activity)
                    return R5.b.c0(
                            CameraViewModel::class,
                            viewModelStore,
                            defaultViewModelCreationExtras,
                            null,
                            scope,
                            null
                    )
            }
            else -> {
                    // Every index other than 0 to 2, negatives included, falls through to
                    // HomeViewModel.
                    val viewModelStore = activity.viewModelStore
                    val defaultViewModelCreationExtras = activity.defaultViewModelCreationExtras
                    val scope = CommonUtils.getKoinScope(activity)
                    return R5.b.c0(
                            HomeViewModel::class,
                            viewModelStore,
                            defaultViewModelCreationExtras,
                            null,
                            scope,
                            null
                    )
            }
        }
    }
}
