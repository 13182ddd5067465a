/*
 * Drives an on-screen spirit level from the accelerometer and magnetometer. setLevelEnabled shows
 * or hides the attached view and registers or unregisters SpiritLevelSensorListener. On each event
 * that listener reads and writes the shared fields here: latest readings, last angles, the stable
 * count and the reusable matrices. levelView must be assigned before enabling for the image and
 * the reset to apply. startSensors can be called again later and does nothing unless the level is
 * enabled and not yet registered.
 */
package app.sensor.spiritlevel

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.hardware.Sensor
import android.hardware.SensorManager
import android.view.View
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.utils.spiritlevel.SpiritLevelView

class SpiritLevelController(
    context: Context,
    val getRotationDegrees: () -> Int
) {
    var levelView: SpiritLevelView? = null
    var enabled = false
    internal var registered = false
    private var imageSet = false
    private val context: Context = context.applicationContext
    /**
     * Null when the service is unavailable, in which case startSensors returns without
     * registering.
     */
    internal val sensorManager = this.context.getSystemService(Context.SENSOR_SERVICE) as? SensorManager

    var gravity: FloatArray? = null
    var magneticField: FloatArray? = null
    var lastPitch = 0f
    var lastRoll = 0f
    /**
     * Counts consecutive stable events and is reset to zero by any unstable one.
     */
    var stableCount = 0
    /**
     * Reused by the listener as output buffers on each event.
     */
    val rotationMatrix = FloatArray(9)
    val orientationAngles = FloatArray(3)

    internal val sensorListener = SpiritLevelSensorListener(this)

    fun setLevelEnabled(value: Boolean) {
        enabled = value
        val levelView = levelView
        if (value) {
            if (levelView != null) {
                if (!imageSet) {
                    // The icon is decoded and scaled once per controller, and later enables reuse
                    // it.
                    imageSet = true
                    val bitmap = BitmapFactory.decodeResource(context.resources, R.drawable.nik_levelmaik)
                    // Scaled to a 14 dp square, for example 42 px at density 3.
                    val sizePx = (context.resources.displayMetrics.density * 14f).toInt()
                    val scaledBitmap = Bitmap.createScaledBitmap(bitmap, sizePx, sizePx, true)
                    levelView.setImage(scaledBitmap)
                }
                levelView.layoutPending = true
                levelView.lastX = 0f
                levelView.lastY = 0f
                levelView.invalidate()
            }
            levelView?.visibility = View.VISIBLE
            startSensors()
        } else {
            if (registered) {
                registered = false
                sensorManager?.unregisterListener(sensorListener)
            }
            levelView?.visibility = View.GONE
        }
    }

    fun startSensors() {
        val manager = sensorManager ?: return
        if (registered || !enabled) return
        val accelerometer = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) ?: return
        val magneticField = manager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD) ?: return
        val registeredAccelerometer =
            manager.registerListener(sensorListener, accelerometer, SensorManager.SENSOR_DELAY_NORMAL)
        val registeredMagneticField =
            manager.registerListener(sensorListener, magneticField, SensorManager.SENSOR_DELAY_NORMAL)
        // Set to true only when both registrations succeed.
        registered = registeredAccelerometer && registeredMagneticField
    }
}
