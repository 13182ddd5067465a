/*
 * Routes GestureDetector callbacks to one of several behaviours chosen by the integer kind. Each
 * branch casts target to the type its kind expects: 0 a FilterFragment, 1 an ImageViewTouch, 3 a
 * TouchTarget and 4 a TapTracker. A kind paired with the wrong target fails with
 * ClassCastException at the first cast. Kind 1 zooms and pans the image view through its fields
 * and methods, kind 0 places signature, text or date boxes on a confirmed single tap, and kinds 3
 * and 4 report long presses and taps. Callbacks with no branch for the kind use
 * SimpleOnGestureListener's defaults, which return false.
 */
package app.filter

import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import app.signature.action.ActionType
import app.tap.Gesture
import app.tap.TapTracker
import app.touch.TouchTarget
import app.ui.AppUtils
import app.zoom.FlingRunnable
import com.syneza.cam.scanner.free.R
import com.pelveno.multisignmodule.ui.signaturessdk.FieldType
import it.sephiroth.android.library.imagezoom.ImageViewTouch
import java.text.SimpleDateFormat
import java.util.Locale

/** The kinds of [MultiGestureListener] whose screens are still out of the build; each moves back there when its screen comes in. */
class MultiGestureListenerPending(
    val target: Any,
    val kind: Int,
) : GestureDetector.SimpleOnGestureListener() {
    override fun onDoubleTap(event: MotionEvent): Boolean {
        return when (kind) {
            1 -> {
                val imageView = target as ImageViewTouch

                Log.i("ImageViewTouchBase", "onDoubleTap. double tap enabled? " + imageView.D)
                if (imageView.D) {
                    imageView.h = true
                    val scale = imageView.getScale()
                    var maxScale = imageView.getMaxScale()
                    // While A is 1, each double tap adds z to the scale until one more step of 2z
                    // would pass the maximum. At that point A flips to -1 and this tap targets the
                    // maximum, and the next tap resets A to 1 and targets 1.0. With scale 1, z 1
                    // and max 3: 2+1 ≤ 3 gives 2; at scale 2, 2+2 > 3 gives 3; the third tap gives
                    // 1.
                    if (imageView.A == 1) {
                        val step = imageView.z
                        if (2.0f * step + scale <= maxScale) {
                            maxScale = scale + step
                        } else {
                            imageView.A = -1
                        }
                    } else {
                        imageView.A = 1
                        maxScale = 1.0f
                    }
                    // The target is clamped into [getMinScale, getMaxScale] before k receives it
                    // with the tap point and 200f, so a 1.0 target under a larger minimum becomes
                    // that minimum.
                    imageView.k(
                        Math.min(
                            imageView.getMaxScale(),
                            Math.max(maxScale, imageView.getMinScale())
                        ), event.x, event.y, 200.0f
                    )
                    imageView.invalidate()
                }
                // The base class's false is returned whether or not the scale changed.
                super.onDoubleTap(event)
            }

            else -> super.onDoubleTap(event)
        }
    }

    override fun onDown(event: MotionEvent): Boolean {
        return when (kind) {
            // Kind 1 accepts every down event, so the detector's onTouchEvent reports the gesture
            // as handled from its first event.
            1 -> true
            else -> super.onDown(event)
        }
    }

    override fun onFling(
        event: MotionEvent?,
        event1: MotionEvent,
        f1: Float,
        f2: Float,
    ): Boolean {
        return when (kind) {
            1 -> {
                val imageView = target as ImageViewTouch

                // The first event can be null, and then there is no fling. Both panning and
                // flinging need one pointer in each event, x not reporting isInProgress, and a
                // scale other than exactly 1.0.
                if (imageView.F && event != null) {
                    if (event.pointerCount <= 1 && event1.pointerCount <= 1 && !imageView.x.isInProgress && imageView.getScale() != 1.0f) {
                        val f3 = event1.x - event.x
                        val f4 = event1.y - event.y
                        // A velocity above 800 pixels per second on either axis starts a fling,
                        // and slower releases return false. FlingRunnable gets the start time and
                        // half the total drag distance, not the velocities: a drag from x 100 to x
                        // 300 passes 100.
                        if (Math.abs(f1) > 800.0f || Math.abs(f2) > 800.0f) {
                            imageView.h = true
                            imageView.f.post(
                                FlingRunnable(
                                    imageView,
                                    System.currentTimeMillis(),
                                    f3 / 2.0f,
                                    f4 / 2.0f
                                )
                            )
                            imageView.invalidate()
                            return true
                        }
                    }
                }
                false
            }

            // Kind 3 never consumes a fling.
            3 -> false

            else -> super.onFling(event, event1, f1, f2)
        }
    }

    override fun onLongPress(event: MotionEvent) {
        when (kind) {
            1 -> {
                val imageView = target as ImageViewTouch

                // The long press is ignored while x is in progress or when the view is not
                // long-clickable; the pressed state is set before performLongClick runs.
                if (imageView.isLongClickable && !imageView.x.isInProgress) {
                    imageView.isPressed = true
                    imageView.performLongClick()
                }
            }

            3 -> {
                val touchTarget = target as TouchTarget

                // With no listener set, this does nothing.
                touchTarget.longClickListener?.onLongClick(touchTarget.targetView)
            }

            4 -> {
                val tracker = target as TapTracker
                // onSingleTapUp writes the same two fields with TAP, so the tracker holds
                // whichever gesture the detector reported last.
                tracker.handled = true
                tracker.gesture = Gesture.LONG_TAP
            }

            else -> super.onLongPress(event)
        }
    }

    override fun onScroll(
        event: MotionEvent?,
        event1: MotionEvent,
        f1: Float,
        f2: Float,
    ): Boolean {
        return when (kind) {
            1 -> {
                val imageView = target as ImageViewTouch

                if (imageView.F && event != null) {
                    if (event.pointerCount <= 1 && event1.pointerCount <= 1 && !imageView.x.isInProgress && imageView.getScale() != 1.0f) {
                        imageView.h = true
                        val bitmapRect = imageView.getBitmapRect()
                        val matrixRect = imageView.w
                        // w is reused instead of allocated on each scroll. It holds the negated
                        // scroll distances, because the detector reports the previous position
                        // minus the current one: dragging right by 10 gives distanceX -10 and left
                        // 10. f reads the rect's left and top after h has been given it.
                        matrixRect.set(-f1, -f2, 0.0f, 0.0f)
                        imageView.h(bitmapRect, matrixRect)
                        imageView.f(matrixRect.left, matrixRect.top)
                        imageView.b()
                        imageView.invalidate()
                        true
                    } else false
                } else false
            }

            else -> super.onScroll(event, event1, f1, f2)
        }
    }

    override fun onSingleTapConfirmed(event: MotionEvent): Boolean {
        return when (kind) {
            0 -> {
                val fragment = target as FilterFragment
                val overlay = fragment.signatureManager
                // Without a signature manager the tap does nothing but still returns true,
                // consuming it.
                if (overlay != null) {
                    val panel = fragment.getState().uiState.value.signaturePanel
                    // A missing panel or tab falls back to SIGN. The branch is chosen by the
                    // enum's declaration position, and positions beyond 3 throw.
                    val signatureTab: ActionType = panel?.activeTab ?: ActionType.SIGN
                    when (signatureTab.ordinal) {
                        0 -> {
                            val bitmap = fragment.getPreviewBitmap()
                            if (bitmap != null) {
                                overlay.handleTap(event.x, event.y, bitmap, false)
                            } else {
                                fragment.hostContext?.let {
                                    AppUtils.showCustomToast(it, fragment.getString(R.string.toast_content_not_ready), true)
                                }
                            }
                        }
                        1 -> {
                            // The config comes from the saved text field whose id equals
                            // selectedTextFieldId; no saved list or no match leaves it null.
                            val textConfig = panel?.let {
                                it.savedTextFields?.firstOrNull { field -> field.id == it.selectedTextFieldId }?.config
                            }
                            // Text needs a selected field before any box is placed, whereas the
                            // date branch below places its box first.
                            if (textConfig != null) {
                                val overlayView = overlay.handleTapForFieldBox(event.x, event.y, FieldType.TEXT, false)
                                if (overlayView != null) {
                                    overlay.updateFieldTextContent(overlayView.id, textConfig.text)
                                    overlay.updateFieldFormatting(overlayView.id, textConfig.fontRes, textConfig.color, textConfig.size, textConfig.bold, textConfig.italic, textConfig.alignment)
                                }
                            } else {
                                fragment.hostContext?.let {
                                    AppUtils.showCustomToast(it, fragment.getString(R.string.please_select_text_field), true)
                                }
                            }
                        }
                        2 -> {
                            val dateConfig = panel?.let {
                                it.savedDateFields?.firstOrNull { field -> field.id == it.selectedDateFieldId }?.config
                            }
                            // The date box is placed even when no saved date field is selected; in
                            // that case only its text is set and updateFieldFormatting is not
                            // called.
                            val overlayView = overlay.handleTapForFieldBox(event.x, event.y, FieldType.DATE, false)
                            if (overlayView != null) {
                                if (dateConfig != null) {
                                    overlay.updateFieldDateText(overlayView.id, dateConfig.dateText)
                                    overlay.updateFieldFormatting(overlayView.id, dateConfig.fontRes, dateConfig.color, dateConfig.size, dateFormat = dateConfig.dateFormat)
                                } else {
                                    // No saved date field selected: stamp today's date
                                    val defaultDate = SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(System.currentTimeMillis())
                                    overlay.updateFieldDateText(overlayView.id, defaultDate)
                                }
                            }
                        }
                        3 -> {}
                        else -> throw NoWhenBranchMatchedException()
                    }
                }
                true
            }

            // Kind 1 consumes confirmed single taps without acting on them.
            1 -> true

            else -> super.onSingleTapConfirmed(event)
        }
    }

    override fun onSingleTapUp(event: MotionEvent): Boolean {
        return when (kind) {
            1 -> true

            4 -> {
                val tracker = target as TapTracker
                tracker.handled = true
                tracker.gesture = Gesture.TAP
                true
            }

            else -> super.onSingleTapUp(event)
        }
    }
}
