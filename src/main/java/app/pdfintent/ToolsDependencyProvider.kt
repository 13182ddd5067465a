/*
 * Each instance is bound to one id, and every invoke() repeats that single Koin lookup without
 * caching: ids 0 to 4 resolve definitions with get(), while 5, 6 and any other id resolve view
 * models through getViewModel on the activity.
 */
package app.pdfintent

import android.content.SharedPreferences
import app.datastore.mapping.CompressViewModel
import app.editor2.CropViewModel
import app.lottie.ui.ActionDispatcher
import app.manager.ToolsManager
import app.pdf3.FirebaseInitializer
import app.repository.ToolsRepository
import com.syneza.cam.scanner.free.activity.implicitIntents.ToolsActivity
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.getViewModel

// Koin lookups behind ToolsActivity's lazy dependencies and view models, chosen by id
class ToolsDependencyProvider(private val activity: ToolsActivity, private val id: Int) : Function0<Any> {
    override fun invoke(): Any {
        when (id) {
            0 -> return activity.get<ToolsRepository>()
            1 -> return activity.get<ToolsManager>()
            2 -> return activity.get<SharedPreferences>()
            3 -> return activity.get<SharedPreferences.Editor>()
            4 -> return activity.get<FirebaseInitializer>()
            5 -> return activity.getViewModel<CropViewModel>()
            // Any id outside 0 to 6, negatives included, falls through to CompressViewModel
            // instead of failing.
            6 -> return activity.getViewModel<ActionDispatcher>()
            else -> return activity.getViewModel<CompressViewModel>()
        }
    }
}
