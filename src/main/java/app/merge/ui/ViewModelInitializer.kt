/*
 * Supplies a ViewModel on demand, resolved through Koin against the activity's ViewModelStore,
 * default creation extras and Koin scope, with kind choosing the type.
 */
package app.merge.ui

import app.datastore.mapping.CompressViewModel
import app.norralix.FileScanViewModel
import app.util4.CommonUtils
import androidx.lifecycle.ViewModel
import com.syneza.cam.scanner.free.activity.merge.activity.AllPdfActivity
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi

@OptIn(KoinInternalApi::class)
class ViewModelInitializer(
    val activity: AllPdfActivity,
    val kind: Int
) : Function0<ViewModel> {

    override fun invoke(): ViewModel {
        val owner = activity
        // The resolved ViewModel is held in this activity's store, so it lives as long as that
        // store does.
        val store = owner.viewModelStore
        val defaultExtras = owner.defaultViewModelCreationExtras
        val koinScope = CommonUtils.getKoinScope(owner)

        // Only kind 0 yields FileScanViewModel; every other value, negative ones included, yields
        // CompressViewModel.
        return when (kind) {
            0 -> resolveViewModel(FileScanViewModel::class, store, extras = defaultExtras, qualifier = null, scope = koinScope, parameters = null)

            else -> resolveViewModel(CompressViewModel::class, store, extras = defaultExtras, qualifier = null, scope = koinScope, parameters = null)


        }


    }
}
