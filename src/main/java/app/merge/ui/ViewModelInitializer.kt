package app.merge.ui

import app.datastore.mapping.CompressViewModel
import app.norralix.FileScanViewModel
import app.util4.CommonUtils
import androidx.lifecycle.ViewModel
import com.syneza.cam.scanner.free.activity.merge.activity.AllPdfActivity
import viewmodel.CachedReferenceHolder

class ViewModelInitializer(
    val activity: AllPdfActivity,
    val kind: Int
) : Function0<ViewModel> {

    /**
     * Store, default extras and Koin scope all come from the same activity, tying the ViewModel to
     * that activity's store.
     */
    override fun invoke(): ViewModel {
        val owner = activity
        val store = owner.viewModelStore
        val defaultExtras = owner.defaultViewModelCreationExtras
        val koinScope = CommonUtils.getKoinScope(owner)

        // Only kind 0 yields FileScanViewModel; every other value yields CompressViewModel.
        return when (kind) {
            0 -> CachedReferenceHolder.getViewModel(
                FileScanViewModel::class,
                store,
                defaultExtras,
                null,
                koinScope,
                null
            )

            else -> CachedReferenceHolder.getViewModel(
                CompressViewModel::class,
                store,
                defaultExtras,
                null,
                koinScope,
                null
            )


        }


    }
}
