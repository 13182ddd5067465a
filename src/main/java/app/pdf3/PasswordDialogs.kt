/*
 * Builds the two bottom-sheet password popups for a stored PDF, one that sets a password and one
 * that removes it. Both follow the same steps in the same order: inflate a TextFieldBinding into
 * an AppDialog, expand the sheet, log a "shown" event tagged with the entry point, label the
 * button, wire the visibility toggle, the cancel and the confirm listeners, and show the dialog.
 * The set popup passes the confirm tap to SetPasswordClickListener, and the remove popup passes it
 * to RemovePasswordClickListener. The trailing Int given to the toggle and cancel listeners is 0
 * for set and 1 for remove.
 */
package app.pdf3

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.model.ImageItem
import app.task.AppDialog
import app.ui.binding.TextFieldBinding
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.utils.EventsTree
import kotlin.jvm.internal.Ref

/**
 * The lock and unlock popups of a stored PDF (Home, folders, favourites and the viewers' menus).
 * Their OK buttons hand the password on to the lock or unlock result screen.
 */
object PasswordDialogs {

    /**
     * Shows the lock popup; isPasswordApplied and folderId go unchanged to the confirm listener,
     * and trackingScreen (empty by default) is logged as entry_point_name.
     */
    fun showSetPasswordDialog(
        activity: AppCompatActivity,
        pdfUri: ImageItem,
        isPasswordApplied: Boolean,
        folderId: String? = null,
        trackingScreen: String = ""
    ) {
        val dialog = AppDialog(activity, R.style.AppBottomSheet)
        val binding = TextFieldBinding.inflate(activity.layoutInflater)
        dialog.setContentView(binding.root)
        // A tap outside the sheet does not close it, so it closes only through the cancel text,
        // the back key or the confirm listener.
        dialog.setCanceledOnTouchOutside(false)
        // Must come after setContentView, because before it the root has no parent and the cast to
        // View throws.
        expandBottomSheet(binding.root.parent as View)
        EventsTree.trackEvent("a_set_password_popup_shown", mapOf("entry_point_name" to trackingScreen))
        binding.buttonText.text = activity.getString(R.string.lock_pdf)
        // Each popup gets its own fresh BooleanRef, so the visibility state lives only inside this
        // toggle listener.
        binding.iconImage.setOnClickListener(PasswordVisibilityToggle2(Ref.BooleanRef(), binding, activity, 0))
        showKeyboardDelayed(binding.passwordEt)
        // primaryText acts as the cancel button and secondaryText as the confirm button.
        binding.primaryText.setOnClickListener(PasswordPopupCancelListener(trackingScreen, dialog, false, null, 0))
        binding.secondaryText.setOnClickListener(
            SetPasswordClickListener(trackingScreen, binding, activity, dialog, true, pdfUri, isPasswordApplied, false, folderId)
        )
        dialog.show()
    }

    /**
     * Shows the unlock popup; openFileAfterRemovingPassword and folderId go unchanged to the
     * confirm listener.
     */
    fun showRemovePasswordDialog(
        activity: AppCompatActivity,
        pdfDto: ImageItem,
        openFileAfterRemovingPassword: Boolean,
        trackingScreen: String = "",
        folderId: String? = null
    ) {
        val dialog = AppDialog(activity, R.style.AppBottomSheet)
        val binding = TextFieldBinding.inflate(activity.layoutInflater)
        dialog.setContentView(binding.root)
        dialog.setCanceledOnTouchOutside(false)
        expandBottomSheet(binding.root.parent as View)
        EventsTree.trackEvent("a_remove_password_popup_shown", mapOf("entry_point_name" to trackingScreen))
        binding.buttonText.text = activity.getString(R.string.unlock_pdf)
        binding.iconImage.setOnClickListener(PasswordVisibilityToggle2(Ref.BooleanRef(), binding, activity, 1))
        showKeyboardDelayed(binding.passwordEt)
        binding.primaryText.setOnClickListener(PasswordPopupCancelListener(trackingScreen, dialog, false, null, 1))
        // The listener gets the file's path as a string as well as the ImageItem itself.
        binding.secondaryText.setOnClickListener(
            RemovePasswordClickListener(
                trackingScreen, binding, activity, pdfDto.dataPath.toString(), dialog, true, pdfDto,
                openFileAfterRemovingPassword, false, folderId
            )
        )
        dialog.show()
    }
}
