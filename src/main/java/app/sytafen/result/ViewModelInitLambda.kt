package app.sytafen.result

import app.billing.remoteconfig.RemoteConfigManager
import app.scanner.flow.ScannerViewModel
import com.syneza.cam.scanner.free.activity.sytaFen.activity.PdfLockMainActivity
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * Resolves one of the lock screen's dependencies through Koin when invoked. Index 0 gives the
 * RemoteConfigManager singleton lookup, and any other index gives the ScannerViewModel scoped to
 * the activity. The return type is Any, so the caller must cast to the type that matches its
 * index.
 */
class ViewModelInitLambda(
    private val activity: PdfLockMainActivity,
    private val caseIndex: Int
) : Function0<Any> {

    override operator fun invoke(): Any {

        return when (caseIndex) {
            0 -> {
                activity.get<RemoteConfigManager>()
            }
            else -> activity.getViewModel<ScannerViewModel>()
        }
    }
}
