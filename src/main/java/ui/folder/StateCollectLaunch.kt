/*
 * Draws the folder view model's state onto a toolbar row while the lifecycle is at least STARTED.
 * When the selector is hidden, the row is posted gone and nothing else changes. Otherwise the row
 * is posted visible and shows selectorLabel, dark once a folder is selected and grey before that.
 * While moveState is Loading, the row is disabled and dimmed to 0.6 alpha.
 */
package ui.folder

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import android.widget.TextView
import app.ads2.ToolbarBinding
import app.events4.FolderLoadState
import app.util8.ViewUtils
import com.syneza.cam.scanner.free.R
import watermark.ui.AppBindings

suspend fun stateCollectLaunch(
    lifecycle: LifecycleOwner,
    host: AppBindings
) {
    lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {

        val holder = host.tertiary as FolderViewModelState

        holder.state.state.collect { s ->

            if (!s.isSelectorVisible) {

                ViewUtils.postGone((host.quaternary as ToolbarBinding).c as ConstraintLayout)
                // Ends handling of this state only; collection continues with the next emission.
                return@collect
            }

            ViewUtils.postVisible((host.quaternary as ToolbarBinding).c as ConstraintLayout)

            ((host.quaternary as ToolbarBinding).d as TextView).text =
                s.selectorLabel

            ((host.quaternary as ToolbarBinding).d as TextView).setTextColor(
                ContextCompat.getColor(
                    host.primary as FragmentActivity,
                    if (s.selectedFolderId != null)
                        R.color.black80
                    else
                        R.color.grey30
                )
            )

            // Enabled and alpha are both recomputed on every visible state, so leaving Loading
            // restores them to enabled and fully opaque.
            val isLoading =
                s.moveState == FolderLoadState.Loading

            ((host.quaternary as ToolbarBinding).c as ConstraintLayout).isEnabled = !isLoading

            ((host.quaternary as ToolbarBinding).c as ConstraintLayout).alpha =
                if (isLoading) 0.6f else 1f
        }
    }
}
