/*
 * Defers resolving a UriReaderActivity dependency through Koin until invoked, picking which one by
 * the integer kind fixed at construction.
 */
package app.reader

import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.getViewModel

import app.billing.remoteconfig.RemoteConfigManager
import app.datastore.mapping.CompressViewModel
import com.syneza.cam.scanner.free.activity.UriReaderActivity

// kind 0 resolves the injected RemoteConfigManager, any other kind the activity's view model
internal class ReaderViewModelProvider(
    private val activity: UriReaderActivity,
    private val kind: Int,
) : () -> Any {
    /**
     * Nothing is cached here, so every invocation performs a fresh Koin lookup.
     */
    override fun invoke(): Any =
        when (kind) {
            0 -> activity.get<RemoteConfigManager>()
            else -> activity.getViewModel<CompressViewModel>()
        }
}
