/*
 * Builds the camera screen's two popups in code, each a white vertical LinearLayout inside a
 * focusable PopupWindow shown as a drop-down under the anchor. The flash popup adds one text row
 * per mode, and the settings popup adds switches, an orientation radio group and more switches.
 * Each row reports to its own callback, and both functions return the shown window so the caller
 * can dismiss it.
 */
package app.camera

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.otaliastudios.cameraview.CameraView
import com.otaliastudios.cameraview.controls.Flash
import com.otaliastudios.cameraview.controls.Grid
import com.syneza.cam.scanner.free.R

/** The flash popup: one row per mode in [modes]; a tap passes the row's index to [onSelect] and closes it. */
fun showFlashPopup(
    activity: Activity, anchor: View, viewModel: CameraViewModel, modes: List<Flash>, onSelect: (Any) -> Unit
): PopupWindow {
    val list = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL; setBackgroundColor(-1) }
    val popup = PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
    modes.forEachIndexed { index, mode ->
        list.addView(TextView(activity).apply {
            text = mode.name
            setPadding(32, 24, 32, 24)
            // The row's index is passed, not the Flash value, so the caller maps it back to modes:
            // with [OFF, ON, AUTO], tapping AUTO gives onSelect(2).
            setOnClickListener { onSelect(index); popup.dismiss() }
        })
    }
    popup.showAsDropDown(anchor)
    return popup
}

/**
 * The settings popup: live detection (documents only), orientation, grid, sound, spirit level and
 * auto capture; each change goes to its callback in that order.
 */
fun showSettingsPopup(
    activity: Activity, anchor: View, cameraView: CameraView, topLayout: View, viewModel: CameraViewModel,
    isDocument: Boolean, autoScanChecked: Boolean,
    onLiveDetection: (Any) -> Unit, onOrientation: (Any) -> Unit, onGrid: (Any) -> Unit,
    onSound: (Any) -> Unit, onSpiritLevel: (Any) -> Unit, onAutoCapture: (Any) -> Unit
): PopupWindow {
    val list = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL; setBackgroundColor(-1) }
    // Rows appear in call order, and each switch passes its new Boolean state, boxed as Any, to
    // its callback.
    fun switchRow(label: Int, checked: Boolean, onChange: (Any) -> Unit) =
        list.addView(SwitchCompat(activity).apply {
            setText(label)
            isChecked = checked
            setPadding(32, 16, 32, 16)
            setOnCheckedChangeListener { _, on -> onChange(on) }
        })
    // Without a document scan the popup starts with the orientation label.
    if (isDocument) switchRow(R.string.camera_setting_live_detection, autoScanChecked, onLiveDetection)
    list.addView(TextView(activity).apply { setText(R.string.camera_setting_orientation); setPadding(32, 16, 32, 0) })
    val modes = listOf("auto", "portrait", "landscape")
    list.addView(RadioGroup(activity).apply {
        orientation = RadioGroup.HORIZONTAL
        modes.forEach { mode ->
            addView(RadioButton(activity).apply {
                text = mode
                // The RadioGroup needs distinct ids to keep only one button checked.
                id = View.generateViewId()
                // A mode string other than these three leaves no button checked.
                isChecked = mode == viewModel.getOrientationMode()
                // A click listener fires even when the current mode is tapped again, so
                // onOrientation may get the same mode twice.
                setOnClickListener { onOrientation(mode) }
            })
        }
    })
    // The switch is on for any grid other than OFF.
    switchRow(R.string.camera_setting_grid, cameraView.grid != Grid.OFF, onGrid)
    switchRow(R.string.camera_setting_sound, cameraView.playSounds, onSound)
    switchRow(R.string.camera_setting_spirit_level, viewModel.isSpiritLevelEnabled(), onSpiritLevel)
    switchRow(R.string.camera_setting_auto_capture, viewModel.isAutoCaptureEnabled(), onAutoCapture)
    // The width is read from topLayout when the popup is built.
    val popup = PopupWindow(list, topLayout.width, ViewGroup.LayoutParams.WRAP_CONTENT, true)
    popup.showAsDropDown(anchor)
    return popup
}
