/*
 * Collects the folder view model's one-off events while the lifecycle is at least STARTED and
 * turns them into UI actions. Those actions are opening or dismissing the folder chooser sheet,
 * showing a toast, or nothing for ShowMessage. Slots of host are cast to fixed roles: tertiary is
 * the view model, secondary the fragment manager and primary the activity. Collection is cancelled
 * when the lifecycle drops below STARTED and restarts when it returns.
 */
package ui.folder

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import app.events4.CloseChooser
import app.events4.OpenChooser
import app.events4.ShowMessage
import app.events4.ShowToast
import app.ui.AppUtils
import watermark.ui.AppBindings

suspend fun eventCollectLaunch(
    lifecycle: LifecycleOwner,
    host: AppBindings
) {
    lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {

        val holder = host.tertiary as FolderViewModelState

        holder.events.events.collect { event ->

            when (event) {

                is OpenChooser -> {

                    // The tag check stops a repeated OpenChooser from stacking a second sheet.
                    if ((host.secondary as FragmentManager)
                        .findFragmentByTag("ChooseFolderBottomSheet") == null
                    ) {

                        FolderChooserSheet()
                            .show(host.secondary as FragmentManager,
                                "ChooseFolderBottomSheet")
                    }
                }

                is CloseChooser -> {

                    val sheet =
                        (host.secondary as FragmentManager)
                            .findFragmentByTag("ChooseFolderBottomSheet")

                    if (sheet is FolderChooserSheet) {
                        // Allowing state loss lets the dismissal go ahead even after the activity
                        // has saved its state.
                        sheet.dismissAllowingStateLoss()
                    }
                }

                is ShowToast -> {

                    AppUtils.showCustomToast(
                        host.primary as FragmentActivity,
                        (host.primary as FragmentActivity).getString(event.messageResId),
                        true
                    )
                }

                is ShowMessage -> {

                }
            }
        }
    }
}
