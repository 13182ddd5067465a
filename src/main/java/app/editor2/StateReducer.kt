/*
 * Applies one editor event to a state value, with the integer kind choosing both the event type
 * and the state type. Kinds 2 to 7, 9, 10 and 11 update a WatermarkPanelState. Kind 8 mutates a
 * CroppingModel in place. Kinds 0, 1, 12, 13 and any unlisted kind update a SignaturePanelState.
 * Source and state are cast unchecked, so a kind that does not match both types throws
 * ClassCastException. Panel branches return a new copy, while the CroppingModel branch returns
 * Unit.
 */
package app.editor2

import app.background.EditorBackground
import app.editor.action.AdjustmentToolSelected
import app.editor.action.SignDateSavedSelected
import app.editor.action.SignFieldsChanged
import app.editor.action.SignSavedSelected
import app.editor.action.SignTabSelected
import app.editor.action.SignTextSavedSelected
import app.editor.action.WatermarkColorSelected
import app.editor.action.WatermarkFontSelected
import app.editor.action.WatermarkImageSelected
import app.editor.action.WatermarkPositionSelected
import app.editor.action.WatermarkSliderChanged
import app.editor.action.WatermarkTabSelected
import app.editor.action.WatermarkTextChanged
import app.editor.action.WatermarkTextStyleChanged
import app.editor.action.WatermarkTypeSelected
import app.watermark2.SliderType
import app.watermark2.WatermarkType
import com.syneza.cam.scanner.free.model.CroppingModel

class StateReducer(
    private val source: EditorBackground,
    private val kind: Int,
) : (Any) -> Any {
    /**
     * Callers must know from the kind whether the result is a new panel state or just Unit.
     */
    override fun invoke(state: Any): Any =
        when (kind) {
            2 -> {
                val it = (source as WatermarkTypeSelected).source
                (state as WatermarkPanelState).copy(
                    source = it,
                    // Image watermarks have no font tab, so FONT falls back to SIZE;
                    // selecting a text watermark opens the FONT tab.
                    activeTab = when {
                        // Choosing IMAGE from any tab other than FONT keeps that tab, and any type
                        // besides TEXT or IMAGE also keeps the current tab.
                        it == WatermarkType.IMAGE
                                && state.activeTab == WatermarkTab.FONT ->
                            WatermarkTab.SIZE
                        it == WatermarkType.TEXT -> WatermarkTab.FONT
                        else -> state.activeTab
                    },
                )
            }

            3 -> {
                val it = (source as WatermarkTabSelected).tab
                (state as WatermarkPanelState).copy(activeTab = it)
            }

            4 -> {
                val it = (source as WatermarkTextChanged).text
                (state as WatermarkPanelState).copy(text = it)
            }

            5 -> {
                // The event's isBold value is stored as addTrademark.
                val it = (source as WatermarkTextStyleChanged).isBold
                (state as WatermarkPanelState).copy(addTrademark = it)
            }

            6 -> {
                val it = (source as WatermarkPositionSelected).position
                (state as WatermarkPanelState).copy(position = it)
            }

            7 -> {
                val it = (source as WatermarkFontSelected).font
                (state as WatermarkPanelState).copy(font = it)
            }

            9 -> {
                val it = (source as WatermarkColorSelected).color
                (state as WatermarkPanelState).copy(colorInt = it)
            }

            10 -> {
                val it = (source as WatermarkSliderChanged).progress
                // The slider type selects which progress field receives the value. OPACITY with 40
                // sets opacityProgress to 40 and leaves size and rotation unchanged.
                when ((source as WatermarkSliderChanged).type) {
                    SliderType.SIZE -> (state as WatermarkPanelState).copy(sizeProgress = it)
                    SliderType.OPACITY -> (state as WatermarkPanelState).copy(opacityProgress = it)
                    SliderType.ROTATION -> (state as WatermarkPanelState).copy(rotationProgress = it)
                }
            }

            11 -> {
                val it = (source as WatermarkImageSelected).path
                (state as WatermarkPanelState).copy(imagePath = it)
            }

            12 -> {
                val it = (source as SignTabSelected).tab
                (state as SignaturePanelState).copy(activeTab = it)
            }

            13 -> {
                val it = (source as SignSavedSelected).path
                (state as SignaturePanelState).copy(selectedSignaturePath = it)
            }

            // Only the text selection changes here; the date selection is left as it was.
            0 -> {
                val it = (source as SignTextSavedSelected).id
                (state as SignaturePanelState).copy(selectedTextFieldId = it)
            }

            // placedFieldCount is replaced by the event's count, not incremented.
            1 -> {
                val it = (source as SignFieldsChanged).count
                (state as SignaturePanelState).copy(placedFieldCount = it)
            }

            8 -> {
                val it = (source as AdjustmentToolSelected).tool
                (state as CroppingModel).apply {
                    currentAdjustmentTool = it
                    selectedAdjustIndex = it.ordinal
                }
                Unit
            }

            else -> {
                // Any kind not matched above, such as 14, is treated as a saved date field
                // selection.
                val it = (source as SignDateSavedSelected).id
                (state as SignaturePanelState).copy(selectedDateFieldId = it)
            }
        }
}
