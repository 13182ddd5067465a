/*
 * Handles a view click by the integer kind fixed at construction. Each case casts target to the
 * one type that kind expects and runs that type's action, so pairing a kind with a target of
 * another type fails with a ClassCastException on the first click. Kinds 16 and 26 follow one
 * pattern for Home screen fragments: they notify the HomeActivity only while the fragment is
 * attached and the activity is alive, then always post a runnable to the fragment's content list.
 * Other cases toggle password masking, clear a field, change a picker item's selection, build a
 * two-button dialog, dismiss sheets or hide a feedback prompt. Kind 1 does nothing here.
 */
package app.editor

import android.app.Activity
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.tasks.ActionRunner
import app.alerts.ErrorNotifier
import app.compat.ContextColors
import app.databinding.FeedbackPromptBinding
import app.dialog.ThemedDialog
import app.document.DocumentFragment
import app.document.DocumentFragmentRunnable
import app.document.menu.ToolsMoreOptionsDialog
import app.events.EventHub
import app.favourite.DocumentItem
import app.favourite.FavouriteAction
import app.favourite.FavouriteListItem
import app.favourite.PdfItem
import app.favourite.PdfViewHolder
import app.filter.ActionDispatcher
import app.home2.HomeFragment
import app.home.HomeFragmentRunnable
import app.iap.VipBannerController
import app.input.InputDialogHolder
import app.listeners.DialogButtonClickListener
import app.logging.Logger3 as Logger
import app.picker.AnnotationData
import app.picker.BackPressedCallback
import app.picker.GridPickerDialog
import app.picker.PickerDialogAction
import app.sheets.LoadingSheetFragment
import app.textfield.AdConfigManager
import app.pdf3.PasswordVisibilityToggle
import app.textfield.ShimmerAnimatorListener
import app.utils.ActivityNavUtils
import app.utils.DocumentActionUtils
import com.facebook.internal.N_2
import com.facebook.login.j_2
import com.google.android.material.datepicker.k_2
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import com.syneza.cam.scanner.free.activity.implicitIntents.ToolsActivity
import com.syneza.cam.scanner.free.activity.pages.PagesActivity
import com.obmeren.translation.ui.TranslationActivity
import com.yandex.div.core.view2.errors.ErrorView
import com.yandex.div.internal.widget.SelectView
import com.yandex.mobile.ads.features.debugpanel.ui.IntegrationInspectorActivity

/** The cases of [ClickHandler] whose classes are still out of the build; each moves back there when they come in. */
class ClickHandlerPending(val target: Any, val kind: Int) : View.OnClickListener {
    /**
     * The clicked view is passed on only to the static handlers of kinds 22 and 27 and to the
     * fallback; every other case ignores it.
     */
    override fun onClick(v: View?) {
        when (kind) {
            // Kinds 12 and 13 make the same call, so which dispatcher runs depends only on target.
            13 -> (target as ActionDispatcher).invoke()
            12 -> (target as ActionDispatcher).invoke()
            27 -> ErrorView.a(target as ErrorView, v)
            28 -> (target as ToolsActivity).onCloseClicked()
            26 -> {
                val fragment = target as HomeFragment
                // The activity callback is skipped when the fragment has no activity, is not added
                // or is detached, but the post at the end of this case runs in every one of those
                // cases.
                if (fragment.activity != null && fragment.isAdded && !fragment.isDetached) {
                    val activity = fragment.activity
                    if (activity != null) {
                        // An exception from the activity callback is printed and swallowed, so a
                        // failure there never stops the list post below.
                        try {
                            if (!activity.isFinishing && !activity.isDestroyed && activity is HomeActivity) {
                                activity.onFragmentAction()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                // post queues the runnable on the list's UI thread, so it runs after this click
                // handler has returned rather than inside it.
                fragment.binding.contentList.post(HomeFragmentRunnable(fragment, 0))
            }
            25 -> {
                val toggle = target as PasswordVisibilityToggle
                val passwordField = toggle.passwordField
                if (passwordField != null) {
                    // The cursor position is read before the transformation method is swapped and
                    // set again afterwards, so the caret stays where the user left it.
                    val selectionEnd = passwordField.selectionEnd
                    val current = toggle.passwordField
                    // A field masked by PasswordTransformationMethod is unmasked by clearing the
                    // method; any other state, including no method at all, becomes masked.
                    if (current != null && current.transformationMethod is PasswordTransformationMethod) {
                        toggle.passwordField!!.transformationMethod = null
                    } else {
                        toggle.passwordField!!.transformationMethod = PasswordTransformationMethod.getInstance()
                    }
                    // selectionEnd is -1 when the field has no selection, and the restore is
                    // skipped in that case.
                    if (selectionEnd >= 0) {
                        toggle.passwordField!!.setSelection(selectionEnd)
                    }
                    // The icon is refreshed only after the mask state has changed, so it shows the
                    // new state.
                    toggle.refreshToggleIcon()
                }
            }
            24 -> (target as ShimmerAnimatorListener).toggle()
            23 -> {
                val manager = target as AdConfigManager
                val clearableField = manager.clearableField
                // With no field nothing happens. If the field's text is null, only the clear step
                // is skipped and the icon still refreshes.
                if (clearableField != null) {
                    clearableField.text?.clear()
                    manager.refreshClearIcon()
                }
            }
            22 -> IntegrationInspectorActivity.d(target as IntegrationInspectorActivity, v)
            21 -> (target as k_2).m()
            20 -> (target as j_2).o()
            19 -> (target as N_2).cancel()
            18 -> {
                (target as ActionRunner).invoke()
                // After the runner, event code 3 goes to the hub's listener; when no listener is
                // set, nothing is sent.
                EventHub.listener?.onEvent(3)
            }
            16 -> {
                val fragment = target as DocumentFragment
                if (fragment.activity != null && fragment.isAdded && !fragment.isDetached) {
                    val activity = fragment.activity
                    if (activity != null) {
                        try {
                            if (!activity.isFinishing && !activity.isDestroyed && activity is HomeActivity) {
                                activity.onFragmentAction()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                fragment.binding.contentList.post(DocumentFragmentRunnable(fragment, 0))
            }
            15 -> {
                val dialog = target as ToolsMoreOptionsDialog
                // An IllegalStateException from dismiss is logged with a fixed message and not
                // rethrown, so the click cannot crash on it.
                try {
                    dialog.dismiss()
                } catch (e: IllegalStateException) {
                    Logger.logger.e(e, "Error dismissing ToolsDialogFragment")
                }
            }
            // The holder's field is cast to EditText and emptied by setting an empty string.
            14 -> ((target as InputDialogHolder).inputField as EditText).setText("")
            11 -> ActivityNavUtils.navigate(target as Activity)
            9 -> {
                val sheet = target as LoadingSheetFragment
                // The sheet is dismissed first and its callback runs afterwards; with no callback
                // set, only the dismiss happens.
                sheet.dismiss()
                sheet.onDismissed?.invoke()
            }
            7 -> {
                val fragment = target as BackPressedCallback
                // The two actions differ only by their code. The first button gets the action
                // built with 2 and listener kind 7; the second gets the action built with 1 and
                // listener kind 8.
                val firstAction = PickerDialogAction(fragment, 1)
                val secondAction = PickerDialogAction(fragment, 2)
                // Without an activity no dialog is built, so this click does nothing.
                if (fragment.activity != null) {
                    val dialog = ThemedDialog(fragment.activity!!, 2132017165)
                    val dialogView = fragment.layoutInflater.inflate(2131558757, null)
                    dialog.setContentView(dialogView)
                    val firstButton: View = dialogView.findViewById<TextView>(2131364414)
                    val secondButton: View = dialogView.findViewById<TextView>(2131364364)
                    firstButton.setOnClickListener(DialogButtonClickListener(dialog, secondAction, 7))
                    secondButton.setOnClickListener(DialogButtonClickListener(dialog, firstAction, 8))
                    dialog.show()
                }
            }
            5 -> {
                val activity = target as AnnotationData
                val adapter = activity.adapter
                val currentItem = activity.viewPager.currentItem
                // An index outside the adapter's items throws, and the catch turns it into null,
                // so the whole case is skipped, including the apply button refresh.
                val item = try {
                    adapter.items[currentItem]
                } catch (e: Exception) {
                    null
                }
                if (item != null) {
                    val collection = activity.selectedCollection
                    // Tapping a selected item removes it. In countable mode the check view gets
                    // Int.MIN_VALUE as its number and the counter gets one colour; otherwise the
                    // check is simply cleared.
                    if (collection.selectedItems.contains(item)) {
                        collection.remove(item)
                        if (activity.spec.countable) {
                            activity.checkView.setCheckedNum(Int.MIN_VALUE)
                            activity.counterText.setTextColor(ContextColors.getColor(activity.context, 2131100897))
                        } else {
                            activity.checkView.setChecked(false)
                        }
                    } else {
                        // checkSelectable returns an error when the item may not be added. Its
                        // message is shown and the item stays out. With no error, the item is
                        // added and, in countable mode, shows its number from checkedNumberOf.
                        val error = collection.checkSelectable(item)
                        if (error != null) {
                            ErrorNotifier.show(activity, error.message)
                        }
                        if (error == null) {
                            collection.add(item)
                            if (activity.spec.countable) {
                                activity.checkView.setCheckedNum(collection.checkedNumberOf(item))
                                activity.counterText.setTextColor(ContextColors.getColor(activity.context, 2131099750))
                            } else {
                                activity.checkView.setChecked(true)
                            }
                        }
                    }
                    // The apply button is refreshed after every tap on a valid item, even when a
                    // selectable error left the selection unchanged.
                    activity.updateApplyButton()
                }
            }
            4 -> {
                // The fixed tag and message are logged at error level before the prompt is hidden;
                // GONE also frees the container's layout space.
                val logger = Logger.logger
                logger.tag("a_feedback_popup_cancel")
                logger.e("will be logged upon when user tap cancel")
                (target as FeedbackPromptBinding).feedbackContainer.visibility = View.GONE
            }
            1 -> {} // in ClickHandler
            else -> SelectView.e(target as SelectView, v)
        }
    }
}
