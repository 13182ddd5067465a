/*
 * Creates one of three view models for FolderActivity through Koin's resolveViewModel, chosen by
 * the index given at construction. Each one uses the activity's view model store, its default
 * creation extras and the scope from CommonUtils.getKoinScope.
 */
package app.folder.callbacks

import app.editor2.CropViewModel
import app.documents3.FolderViewModel
import app.datastore.mapping.CompressViewModel
import app.util4.CommonUtils
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import com.syneza.cam.scanner.free.activity.folder.activity.FolderActivity

internal class FolderViewModelProvider(
    private val activity: FolderActivity,
    private val index: Int
) : Function0<Any> {
    @OptIn(KoinInternalApi::class)
    override fun invoke(): Any = when (index) {
        0 -> resolveViewModel(FolderViewModel::class, activity.viewModelStore, extras = activity.defaultViewModelCreationExtras, qualifier = null, scope = CommonUtils.getKoinScope(activity), parameters = null)
        1 -> resolveViewModel(CompressViewModel::class, activity.viewModelStore, extras = activity.defaultViewModelCreationExtras, qualifier = null, scope = CommonUtils.getKoinScope(activity), parameters = null)
        else -> resolveViewModel(CropViewModel::class, activity.viewModelStore, extras = activity.defaultViewModelCreationExtras, qualifier = null, scope = CommonUtils.getKoinScope(activity), parameters = null)
    }
}
