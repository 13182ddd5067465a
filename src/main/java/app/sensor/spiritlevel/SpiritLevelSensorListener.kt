/*
 * Turns sensor events into tilt updates for the controller's spirit level view. Each event stores
 * its reading in the controller. Once both readings exist, the listener derives pitch and roll in
 * degrees and tracks how long the device has stayed level. It then passes the angles to the view,
 * rotated to match the current display rotation.
 */
package app.sensor.spiritlevel

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.view.View
import com.syneza.cam.scanner.free.utils.spiritlevel.SpiritLevelView

internal class SpiritLevelSensorListener(private val controller: SpiritLevelController) : SensorEventListener {
    override fun onSensorChanged(event: SensorEvent) {
        val levelView: SpiritLevelView = controller.levelView ?: return
        if (!controller.enabled) return
        when (event.sensor.type) {
            // Cloned so the stored reading does not share the event's array.
            Sensor.TYPE_ACCELEROMETER -> controller.gravity = event.values.clone()
            Sensor.TYPE_MAGNETIC_FIELD -> controller.magneticField = event.values.clone()
        }
        // Nothing is drawn until both sensors have reported at least once.
        val gravity = controller.gravity ?: return
        val mag = controller.magneticField ?: return
        val rotationMatrix = controller.rotationMatrix
        SensorManager.getRotationMatrix(rotationMatrix, null, gravity, mag)
        val orientationAngles = controller.orientationAngles
        SensorManager.getOrientation(rotationMatrix, orientationAngles)
        val pitch = Math.toDegrees(orientationAngles[1].toDouble()).toFloat()
        val roll = -Math.toDegrees(orientationAngles[2].toDouble()).toFloat()
        val dPitch = pitch - controller.lastPitch
        val dRoll = roll - controller.lastRoll
        // Stable means the device barely moved and is close to level on both axes
        val isStable = !(dRoll * dRoll + dPitch * dPitch >= 3.0f) && !(pitch >= 3.0f) && !(pitch <= -3.0f) &&
            !(roll >= 3.0f) && !(roll <= -3.0f)
        // Example: pitch 1 and roll -2 after 0.5 and -1.5 give a squared change of 0.5, under 3,
        // so the count rises. Any angle of 3 degrees or more resets it.
        controller.stableCount = if (isStable) controller.stableCount + 1 else 0
        controller.lastPitch = pitch
        controller.lastRoll = roll
        // After eight stable events in a row the level is hidden but keeps its layout space. It
        // reappears on the next unstable event.
        levelView.visibility = if (controller.stableCount >= 8) View.INVISIBLE else View.VISIBLE
        // Values other than 0, 90 and 180, such as 270, all take the else branch.
        when (controller.getRotationDegrees()) {
            0 -> levelView.updateTilt(-roll, pitch)
            90 -> levelView.updateTilt(-pitch, -roll)
            180 -> levelView.updateTilt(roll, -pitch)
            else -> levelView.updateTilt(pitch, roll)
        }
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) = Unit
}
