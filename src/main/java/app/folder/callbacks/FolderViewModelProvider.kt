package app.folder.callbacks

import app.editor2.CropViewModel
import app.documents3.FolderViewModel
import app.datastore.mapping.CompressViewModel
import app.util4.CommonUtils
import app.viewmodel.ViewModelResolver
import com.syneza.cam.scanner.free.activity.folder.activity.FolderActivity

/**
 * Resolves one of three view models from the activity's ViewModelStore and Koin scope. The index
 * picks which one, and any value other than 0 or 1 yields CropViewModel.
 */
internal class FolderViewModelProvider(
    private val activity: FolderActivity,
    private val index: Int
) : Function0<Any> {
    override fun invoke(): Any = when (index) {
        0 -> ViewModelResolver.resolveViewModel(
            FolderViewModel::class, activity.viewModelStore, activity.defaultViewModelCreationExtras,
            null, CommonUtils.getKoinScope(activity), null
        )
        1 -> ViewModelResolver.resolveViewModel(
            CompressViewModel::class, activity.viewModelStore, activity.defaultViewModelCreationExtras,
            null, CommonUtils.getKoinScope(activity), null
        )
        else -> ViewModelResolver.resolveViewModel(
            CropViewModel::class, activity.viewModelStore, activity.defaultViewModelCreationExtras,
            null, CommonUtils.getKoinScope(activity), null
        )
    }
}
