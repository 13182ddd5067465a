/*
 * Applies one FilterUiState snapshot to FilterFragment by writing its views and fields in a fixed
 * order: page index, tool panels, the two toggles, the adjust slider, crop tooltips, document
 * title, fixed visibilities, the signature card and the save notice. Most view work sits inside
 * owner.binding?.let, so a null binding skips it while the page index, the adapter's docMode and a
 * few owner calls still run. The applier keeps no state of its own. It reads and writes fragment
 * fields such as currentTool, previousTool and the three auto-select guards, so the result of one
 * call depends on what earlier calls left there.
 */
package app.filter

import android.graphics.Color
import android.view.View
import android.view.WindowManager
import app.analytics.AnalyticsHelper
import app.camera.session.DocMode
import app.editor2.BottomSheetType
import app.editor2.CropUiState
import app.editor2.FilterUiState
import app.editor.action.SignDateSavedSelected
import app.editor.action.SignTextSavedSelected
import app.signature.FilterChipItem
import app.signature.action.ActionType
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

/**
 * Holds a fragment and one state. A new instance is built for every emitted state, and apply() is
 * its only entry point.
 */
class EditorStateApplier(
    private val owner: FilterFragment,
    private val state: FilterUiState
) {

    /**
     * Each section re-renders from the whole state rather than from a diff. The only change checks
     * are on the crop tool (section 5) and the adapter docMode (section 6).
     */
    fun apply() {
        // 1. CURRENT PAGE
        owner.getViewModel().currentPageIndex.value = state.currentPageIndex

        // 2. EDITOR TOOL BAR (Container Visibility)
        owner.binding?.let { binding ->
            val tool = state.visibleBottomSheet
            // Every branch below sets the panels in the same way, so at most one of adjust,
            // watermark and signature card is visible. The SIGNATURE branch does not touch
            // signContainer.
            val signContainer = binding.signPdfContainer
            val signatureCard = binding.variantBinding.root
            val watermarkPanel = binding.watermarkPanel.root
            val adjustPanel = binding.multiState.root
            when (tool) {
                BottomSheetType.NONE, BottomSheetType.FILTERS -> {
                    adjustPanel.gone()
                    watermarkPanel.gone()
                    signatureCard.gone()
                    signContainer.gone()
                    // The editor is closed only when a signatureManager exists, so this call is
                    // skipped when no signature editor was opened.
                    if (owner.signatureManager != null) owner.closeSignatureEditor()

                    owner.adapter2?.showBottomSheet()

                    // Cancels any running applyJob and drops the reference, so a later check for
                    // applyJob sees null.
                    owner.applyJob?.cancel()
                    owner.applyJob = null

                    // Clears the fragment's preview bitmap and its cropState field. These are
                    // owner fields, separate from state.cropState used in section 5.
                    owner.previewBitmap2 = null
                    owner.cropState = null
                }

                BottomSheetType.ADJUST -> {
                    adjustPanel.visible()
                    watermarkPanel.gone()
                    signatureCard.gone()
                    signContainer.gone()
                    if (owner.signatureManager != null) owner.closeSignatureEditor()
                    owner.adapter2?.showBottomSheet()
                    // Only the ADJUST branch clears the current selection.
                    owner.clearSelection()
                }

                BottomSheetType.WATERMARK -> {
                    adjustPanel.gone()
                    watermarkPanel.visible()
                    signatureCard.gone()
                    signContainer.gone()
                    if (owner.signatureManager != null) owner.closeSignatureEditor()

                    owner.adapter2?.showBottomSheet()
                }

                BottomSheetType.SIGNATURE -> {
                    adjustPanel.gone()
                    watermarkPanel.gone()
                    signatureCard.visible()

                    owner.adapter2?.showBottomSheet()
                    // Entering SIGNATURE resets owner state. Section 8 may call resetState again
                    // when signatureManager is still null.
                    owner.resetState()
                }
            }
            // Pager swiping stays on only for NONE and FILTERS. For example, ADJUST gives false,
            // so the user cannot swipe pages while the slider is in use.
            val shouldEnableSwipe = tool != BottomSheetType.WATERMARK && tool != BottomSheetType.SIGNATURE && tool != BottomSheetType.ADJUST
            binding.pager.isUserInputEnabled = shouldEnableSwipe

            // Handle Keyboard Visibility
            owner.activity?.window?.setSoftInputMode(
                if (tool == BottomSheetType.WATERMARK) {
                    // ADJUST_NOTHING leaves the window unmoved when the keyboard opens on the
                    // watermark panel. Every other tool uses ADJUST_PAN, which pans the window to
                    // keep the focused field visible.
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
                } else {
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                }
            )
        }

        // 3. APPLY TO ALL TOGGLE (filters)
        owner.binding?.let { binding ->
            val clearBtns = binding.clearButtons
            val ivApply = clearBtns.switchApplyToAll
            // The tag holds the same boolean as the drawable, so the view itself carries the
            // current toggle value.
            ivApply.tag = state.isApplyingFilter
            ivApply.setImageResource(
                if (state.isApplyingFilter) {
                    R.drawable.ic_toggle_on
                } else {
                    R.drawable.ic_toggle_off
                }
            )
            val toggleColor = if (state.isApplyingFilter) "#068FFF" else "#FFFFFF"
            clearBtns.switchLabel.setTextColor(Color.parseColor(toggleColor))
        }

        // 3. APPLY TO ALL TOGGLE (adjust panel)
        owner.binding?.let { binding ->
            val clearBtns = binding.multiState
            val ivBound = clearBtns.switchApplyToAll
            // This toggle sits in the adjust panel but follows isWatermarkBoundSave, not the
            // filter flag used just above.
            ivBound.tag = state.isWatermarkBoundSave
            ivBound.setImageResource(
                if (state.isWatermarkBoundSave) {
                    R.drawable.ic_toggle_on
                } else {
                    R.drawable.ic_toggle_off
                }
            )
            val boundColor = if (state.isWatermarkBoundSave) "#068FFF" else "#FFFFFF"
            clearBtns.badgeView.setTextColor(Color.parseColor(boundColor))
        }

        // 4. ADJUST UI (SeekBar, value and tool icon)
        owner.binding?.let { binding ->
            val propsSeekBar = binding.multiState.primaryView.seekBar
            val given = binding.multiState.primaryView.valueText
            val adjustTool = binding.multiState.primaryView.toolIcon
            // SeekBar clamps progress to its own range, but the text shows the raw value. If the
            // state holds more than the bar's max, the two will differ.
            val progress = state.currentAdjustmentProgress
            propsSeekBar.progress = progress
            given.text = progress.toString()
            // The tool icon is deselected on every apply, whatever it showed before.
            adjustTool.isSelected = false
            adjustTool.setImageResource(state.currentAdjustmentTool.iconResId)
        }

        // 5. CROPPING TOOL & PULSATE TOOLTIP
        owner.binding?.let { binding ->
            owner.clearPendingCallbacks()

            val newState = state.cropState
            // Analytics is logged only when the crop state moves to a non-NONE value that differs
            // from currentTool. For example, EXTRACT_TEXT emitted twice logs once, and a later
            // switch to ADJUST logs the second key.
            if (newState != CropUiState.NONE && newState != owner.currentTool) {
                val prefKey = when (newState) {
                    // This branch cannot be reached past the check above. It exists only so the
                    // when covers every value and can yield a result.
                    CropUiState.NONE -> null
                    CropUiState.EXTRACT_TEXT -> "a_tooltip1_click_to_begin_shown"
                    CropUiState.ADJUST -> "a_tooltip2_modify_preference_shown"
                }
                if (prefKey != null) {
                    owner.hostContext?.let { AnalyticsHelper.logEvent(it, prefKey) }
                }
                owner.currentTool = newState
            } else if (newState == CropUiState.NONE) {
                owner.currentTool = CropUiState.NONE
            }

            if (newState == CropUiState.NONE) {
                // Overlays are hidden here and again in the NONE branch below.
                FilterFragment.hideOverlays(binding)
            }

            val rv = binding.clearButtons.rvFilters
            val cropTip = binding.extractTextToolTip
            val adjustTip = binding.adjustToolTip
            when (newState) {
                CropUiState.ADJUST -> {
                    owner.showWatermarkOverlay(
                        ibClickBtn = rv,
                        tooltipView = adjustTip,
                        targetState = CropUiState.ADJUST,
                        heightDp = 10f,
                    )
                    cropTip.root.gone()
                }

                CropUiState.EXTRACT_TEXT -> {
                    // Falls back to the captured binding if owner.binding has become null.
                    val cropExtract = owner.binding?.ibExtractText ?: binding.ibExtractText
                    owner.showWatermarkOverlay(
                        ibClickBtn = cropExtract,
                        tooltipView = cropTip,
                        targetState = CropUiState.EXTRACT_TEXT,
                        heightDp = 6f,
                    )
                    adjustTip.root.gone()
                }

                CropUiState.NONE -> {
                    FilterFragment.hideOverlays(binding)
                    adjustTip.root.gone()
                    cropTip.root.gone()
                    // previousTool holds the state from the last apply. A move from ADJUST to NONE
                    // marks pending changes and scrolls the filter list back to its first item.
                    if (owner.previousTool == CropUiState.ADJUST) {
                        owner.hasPendingChanges = true
                        // post defers the scroll until after the current layout pass.
                        rv.post { rv.smoothScrollToPosition(0) }
                    }
                }
            }
            // Stored last, so the next apply compares against this state.
            owner.previousTool = newState
        }

        // 6. DOCUMENTS MODE & TITLE
        val recentAdapter = owner.adapter2
        val newDocMode = state.docMode
        // The adapter is rebound only when docMode really changes, because notifyDataSetChanged
        // redraws every item.
        if (recentAdapter != null && recentAdapter.docMode != newDocMode) {
            recentAdapter.docMode = newDocMode
            recentAdapter.notifyDataSetChanged()
        }

        owner.binding?.let { binding ->
            val tvTitle = binding.titleText
            when (newDocMode) {
                DocMode.SCAN_TO_TEXT -> {
                    tvTitle.text = owner.getString(R.string.title_extract_text_to_images)
                    tvTitle.visible()
                }

                DocMode.HTML_TO_PDF -> {
                    tvTitle.text = owner.getString(R.string.html_to_pdf_new)
                    tvTitle.visible()
                }

                DocMode.SCAN_PDF, DocMode.CAMERA_DOC -> {
                    // The options value must be a CameraSettings here, or the cast throws.
                    val existingDoc: MyDocument? = (owner.getViewModel().options.flow.value as CameraSettings).document

                    val safeExistingDoc = existingDoc
                    // A null document, null title or blank title all fall back to label_unknown.
                    // For example, a title of "  " shows the unknown label.
                    val title = safeExistingDoc?.doc_title?.let { if (it.isBlank()) null else it }
                        ?: owner.getString(R.string.label_unknown)

                    tvTitle.text = title
                    tvTitle.visible()
                }
            }
        }

        // 7. VIEW VISIBILITY
        owner.binding?.progressOverlay?.visibility = if (state.isApplyingFilter) View.VISIBLE else View.GONE

        // These views are made visible on every apply, whatever the state holds.
        owner.binding?.ibExtractText?.visibility = View.VISIBLE

        owner.binding?.topBar?.let {
            it.labelView.visibility = View.VISIBLE
            it.topFrame.visibility = View.VISIBLE
        }
        owner.binding?.clearButtons?.tipLayout?.visibility = View.VISIBLE
        owner.binding?.multiState?.tertiaryView?.visibility = View.VISIBLE

        // 8. OTHER COMPONENTS
        owner.updateRetakeVisibility()

        owner.updateCropState(state.watermark)

        owner.binding?.let { binding ->
            // Render ONLY the signature card (no panels/surfaces).
            val ui = binding.variantBinding
            // With no signature state, loadJob is cancelled and only this block is left.
            // return@let exits the lambda, so the save notice below still runs.
            val s = state.signature ?: run {
                owner.loadJob?.cancel()
                return@let
            }

            // resetState runs only when no signature manager exists yet.
            if (owner.signatureManager == null) owner.resetState()

            // Auto-select if nothing selected yet
            when (s.activeTab) {
                // hasCropChanged acts as a one-time guard for the SIGN tab. It is set before
                // selecting, so states emitted because of the selection do not select again. For
                // example, three saved signatures and none selected picks the third one.
                ActionType.SIGN -> if (!owner.hasCropChanged && s.selectedSignaturePath == null && s.savedSignatures.isNotEmpty()) {
                    owner.hasCropChanged = true

                    // Auto-select last saved
                    owner.selectSignature(s.savedSignatures.last().filePath)
                }

                // Same pattern for TEXT, with isExtracting as the guard. The selection goes
                // through an intent instead of a direct call.
                ActionType.TEXT -> if (!owner.isExtracting && s.selectedTextFieldId == null && s.savedTextFields.isNotEmpty()) {
                    owner.isExtracting = true

                    // Auto-select last saved
                    owner.getState().handleIntent(
                        intent = SignTextSavedSelected(
                            s.savedTextFields.last().id
                        )
                    )
                }

                // Same pattern for DATE, with autoCropRequested as the guard.
                ActionType.DATE -> if (!owner.autoCropRequested && s.selectedDateFieldId == null && s.savedDateFields.isNotEmpty()) {
                    owner.autoCropRequested = true

                    // Auto-select last saved
                    owner.getState().handleIntent(
                        intent = SignDateSavedSelected(
                            s.savedDateFields.last().id
                        )
                    )
                }

                ActionType.NONE -> {}
            }

            val hint: String = when (s.activeTab) {
                ActionType.SIGN -> owner.getString(R.string.label_sign_personalize)
                ActionType.TEXT -> owner.getString(R.string.label_text)
                ActionType.DATE -> owner.getString(R.string.label_date)
                // NONE shows the same hint as SIGN.
                ActionType.NONE -> owner.getString(R.string.label_sign_personalize) // default
            }
            ui.hintView.text = hint

            // Decide visibility for saved rows and CTA based on active tab
            val hasSaved = when (s.activeTab) {
                ActionType.SIGN -> s.savedSignatures.isNotEmpty()
                ActionType.TEXT -> s.savedTextFields.isNotEmpty()
                ActionType.DATE -> s.savedDateFields.isNotEmpty()
                ActionType.NONE -> false
            }

            //region SAVED ROW (left) visibility
            val leftVisibility = if (hasSaved) View.GONE else View.VISIBLE
            ui.leftPanel.visibility = leftVisibility

            val panelVisibility = if (hasSaved) View.VISIBLE else View.GONE
            ui.panel.visibility = panelVisibility
            //endregion

            //region Rows title based on tab
            val rowTitle: String = when (s.activeTab) {
                ActionType.TEXT -> owner.getString(R.string.var_text)

                ActionType.DATE -> owner.getString(R.string.var_date)

                else -> owner.getString(R.string.my_signatures)
            }
            ui.titleView.text = rowTitle
            //endregion

            //region FILL FILTER ADAPTER
            val (items, sel) = when (s.activeTab) {
                ActionType.SIGN -> {
                    val list = s.savedSignatures.map {
                        FilterChipItem(
                            id = it.filePath,
                            type = ActionType.SIGN,
                            path = it.filePath
                        )
                    }
                    list to s.selectedSignaturePath
                }

                ActionType.TEXT -> {
                    val list = s.savedTextFields.map {
                        FilterChipItem(
                            id = it.id,
                            type = ActionType.TEXT,
                            preview = it.config.text
                        )
                    }
                    list to s.selectedTextFieldId
                }

                ActionType.DATE -> {
                    val list = s.savedDateFields.map {
                        FilterChipItem(
                            id = it.id,
                            type = ActionType.DATE,
                            preview = it.config.text
                        )
                    }
                    list to s.selectedDateFieldId
                }

                ActionType.NONE -> emptyList<FilterChipItem>() to null
            }

            // The chip list is replaced as a whole. The selection is set in a second pass that
            // notifies the adapter again.
            owner.chipAdapter?.let {
                it.items.clear()
                it.items.addAll(items)
                it.notifyDataSetChanged()
            }
            owner.chipAdapter?.let {
                // selectedPath receives a field id for the TEXT and DATE tabs, not only file
                // paths.
                it.selectedPath = sel
                it.notifyDataSetChanged()
            }
            //endregion

            //region STYLING
            val selectedColor = Color.parseColor("#068FFF") // light blue
            val unselectedColor = Color.WHITE

            // Only the active tab's icon and label are highlighted. With NONE, all three stay
            // white.
            ui.iconSign.setColorFilter(
                if (s.activeTab == ActionType.SIGN) selectedColor else unselectedColor
            )
            ui.labelSign.setTextColor(
                if (s.activeTab == ActionType.SIGN) selectedColor else unselectedColor
            )

            ui.iconText.setColorFilter(
                if (s.activeTab == ActionType.TEXT) selectedColor else unselectedColor
            )
            ui.labelText.setTextColor(
                if (s.activeTab == ActionType.TEXT) selectedColor else unselectedColor
            )

            ui.iconDate.setColorFilter(
                if (s.activeTab == ActionType.DATE) selectedColor else unselectedColor
            )
            ui.labelDate.setTextColor(
                if (s.activeTab == ActionType.DATE) selectedColor else unselectedColor
            )
            //endregion

            //region ENABLE/DISABLE ACTION BUTTON (OK / arrow)
            val hasPlaced = s.placedFieldCount > 0
            ui.actionView.isEnabled = hasPlaced
            ui.actionView.alpha = if (hasPlaced) 1f else 0.5f
            //endregion
        }

        // Handle Save PDF completion notice visibility
        if (state.isSavePdfProcessCompleted) {
            owner.binding?.bottomNotice?.visible()
        } else {
            owner.binding?.bottomNotice?.gone()
        }
    }
}
