package com.syneza.cam.scanner.free.utils.spiritlevel

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import kotlin.math.abs
import kotlin.math.sqrt

class SpiritLevelView(context: Context, attrs: AttributeSet?) : View(context, attrs, 0) {
    private var image: Bitmap? = null
    
    private var center = 0f
    private var imageHalfSize = 0f
    private var scaleX = 0f
    private var scaleY = 0f
    
    private var offsetX = 0f
    private var offsetY = 0f
    var layoutPending = true
    
    var lastX = 0f
    var lastY = 0f
    private var spikeDropped = false
    private var roll = 0f

    fun updateTilt(pitch: Float, roll: Float) {
        this.roll = roll
        
        var rawPitch = pitch
        // Folds readings past ±135 by 180: 170 becomes -10 and -160 becomes 20.
        if (rawPitch > 135f) rawPitch -= 180f
        if (rawPitch < -135f) rawPitch += 180f
        
        val cappedPitch = rawPitch.coerceIn(-30f, 30f)
        val cappedRoll = this.roll.coerceIn(-30f, 30f)

        // Jitter reduction: Ignore very small changes or massive jumps
        val deltaX = cappedPitch - lastX
        val deltaY = cappedRoll - lastY
        val distSq = deltaX * deltaX + deltaY * deltaY
        
        // A jump over about 31.6 combined units is dropped once. lastX and lastY stay put, and a
        // second jump in a row, a lasting tilt, is accepted.
        if (distSq > 1000f && !spikeDropped) { // Huge sensor spike
            spikeDropped = true
            return
        }
        spikeDropped = false
        
        if (distSq < 1f) { // Noise floor
            return
        }

        lastX = cappedPitch
        lastY = cappedRoll

        // Map the clamped angles to view coordinates
        var targetX = (30f - cappedPitch) * scaleX 
        var targetY = (cappedRoll + 30f) * scaleY

        // Keep the bubble inside the circle
        val dx = targetX - center
        val dy = targetY - center
        val distance = sqrt((dx * dx + dy * dy).toDouble())
        // Keeps the whole bubble inside. With width 600 and a 100-px bitmap, the bubble center
        // stays within 250 of the middle.
        val maxDist = (center - imageHalfSize).toDouble()
        
        if (distance > maxDist) {
            targetX = if (dx < 0f) center - (abs(dx / distance) * maxDist).toFloat() else center + (abs(dx / distance) * maxDist).toFloat()
            targetY = if (dy < 0f) center - (abs(dy / distance) * maxDist).toFloat() else center + (abs(dy / distance) * maxDist).toFloat()
        }

        // Converts the bubble center to the bitmap's top-left corner for drawBitmap.
        offsetX = targetX - imageHalfSize
        offsetY = targetY - imageHalfSize
        // invalidate must run on the UI thread, unlike postInvalidate.
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (isInEditMode) return
        val img = image ?: return
        if (img.isRecycled) return

        // Runs only once. Later size changes do not update center or the scales.
        if (layoutPending) {
            center = measuredWidth / 2f
            scaleX = measuredWidth / 60f
            scaleY = measuredHeight / 60f
            
            // Center the bitmap, using its width for both axes
            offsetX = (measuredWidth - img.width) / 2f
            offsetY = (measuredHeight - img.width) / 2f
            layoutPending = false
        }

        canvas.drawBitmap(img, offsetX, offsetY, null)
    }

    fun setImage(bitmap: Bitmap) {
        image = bitmap
        // Nothing is invalidated here, so the bitmap appears on the next draw.
        imageHalfSize = bitmap.width / 2f
    }
}
