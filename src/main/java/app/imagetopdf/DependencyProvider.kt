/*
 * Wraps a type code and an activity as a no-argument function that resolves one dependency only
 * when invoked, either from the activity's Koin scope or as an activity view model.
 */
package app.imagetopdf

import android.content.SharedPreferences
import app.billing.usecase.QualityResolver
import app.editor2.EditorViewModel2
import app.norralix.FileScanViewModel
import billing.BillingRepository
import com.syneza.cam.scanner.free.activity.imageToPdf.activity.SelectedImagesActivity
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModel

private class DependencyProvider(
    private val type: Int,
    private val activity: SelectedImagesActivity,
) : Function0<Any> {
    /**
     * Codes 0 to 3 give Koin-scoped objects and 4 gives FileScanViewModel; every other code,
     * negative ones included, falls to EditorViewModel2.
     */
    override fun invoke(): Any = when (type) {
        0 -> activity.getKoinScope().get<SharedPreferences.Editor>()
        1 -> activity.getKoinScope().get<SharedPreferences>()
        2 -> activity.getKoinScope().get<BillingRepository>()
        3 -> activity.getKoinScope().get<QualityResolver>()
        4 -> activity.getViewModel<FileScanViewModel>()
        else -> activity.getViewModel<EditorViewModel2>()
    }
}
