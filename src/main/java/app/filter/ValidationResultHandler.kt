/*
 * Handles the outcome of save validation on the filter screen. An OK result derives a doc type
 * label from isPdf and asks the config whether the selected quality is allowed for this user. If
 * it is allowed, the dialog is dismissed and the scan is submitted. If premium is required, a
 * deferred save is recorded and the paywall opens. Error results show a message for no space, size
 * limit or missing folder, and the Ref holders are read only when the handler is invoked.
 */
package app.filter

import android.content.Context
import app.billing.model.QualityAllowed as BrowseAllowed
import app.billing.model.RequiresPremium2
import app.editor.action.DeferredMaxSaveRequested
import app.export.ValidationErrorA
import app.export.ValidationErrorB
import app.export.ValidationErrorC
import app.export.ValidationOk
import app.export.ValidationResult
import app.pdf3.DialogUtils as MessageFormatter
import app.pdf3.SaveQuality
import app.pdf3.dismissDialogIfAttached
import app.task.AppDialog
import com.hm.admanagerx.isPremium
import com.syneza.cam.scanner.free.R
import kotlin.jvm.internal.Ref

internal class ValidationResultHandler(
    private val isPdf: Ref.BooleanRef,
    private val viewModel: FilterFragment,
    private val quality: Ref.ObjectRef<SaveQuality>,
    private val context: Context,
    private val dialog: AppDialog,
    private val startTime: Long,
    private val fileName: Ref.ObjectRef<String>,
) : Function1<ValidationResult, Unit> {

    override fun invoke(validationResult: ValidationResult) {
        when (validationResult) {
            ValidationOk -> {
                // The label is a fixed string, for example "doc type pdf" when isPdf.element is
                // true, otherwise "doc type jpeg".
                val docType = if (isPdf.element) "doc type pdf" else "doc type jpeg"
                val quotaConfig = viewModel.configLazy.value.resolveQualityStream(
                    selectedQuality = quality.element,
                    isPremium = isPremium(context)
                )
                when (quotaConfig) {
                    BrowseAllowed -> {
                        dialog.dismissDialogIfAttached()
                        viewModel.submitScan(docType, startTime, fileName.element, quality.element)
                    }

                    is RequiresPremium2 -> {
                        // The deferred request reuses the same doc type, start time and title, and
                        // is sent before the dialog is dismissed and the paywall is launched.
                        viewModel.getState().handleIntent(
                            DeferredMaxSaveRequested(docType = docType, timeInMillis = startTime, docTitle = fileName.element),
                            null
                        )
                        dialog.dismissDialogIfAttached()
                        viewModel.launchPaywall(quotaConfig)
                    }
                }
            }

            else -> {
                // Results other than the three known errors throw NoWhenBranchMatchedException
                // instead of showing a message.
                val messageRes = when (validationResult) {
                    ValidationErrorA -> R.string.toast_no_space
                    ValidationErrorB -> R.string.max_size_allowed
                    ValidationErrorC -> R.string.toast_folder_not_found
                    else -> throw NoWhenBranchMatchedException()
                }
                MessageFormatter.showMessage(context, messageRes, "getString(...)", context, true)
            }
        }
    }
}
