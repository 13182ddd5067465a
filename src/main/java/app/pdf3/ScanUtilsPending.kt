package app.pdf3

import android.app.Activity
import geometry.isValidQuad
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import app.storage2.DocumentDetector
import app.util.AppUtils
import app.util4.CommonUtils
import app.folder.callbacks.AnalyticsLambda
import app.ui.binding.ImageSlotBinding
import com.telvofen.cropper.PolygonView
import com.google.android.material.tabs.TabLayout
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.camera.CameraActivity
import com.hm.admanagerx.CameraTooltipsRemoteConfig
import com.hm.admanagerx.RemoteConfigHelper
import kotlinx.coroutines.flow.update
import timber.log.Timber

/** Members of ScanUtils that wait for the camera screen and the crop view helpers (out of the build). */
object ScanUtilsPending {
    /**
     * Shows the given camera tooltip.
     * @param tooltip The tooltip to show.
     */
    fun CameraActivity.showTooltip(
       tooltip: TooltipStep, anchorViewOne: ImageView, anchorViewTwo: ImageView, anchorViewThree: TabLayout
    ) {
        when (tooltip) {
            TooltipStep.AUTO_SCAN -> {
                val dismissAutoTooltip = AnalyticsLambda(7)
                try {
                    // Guard against inactive anchor views.
                    if (!anchorViewOne.isShown || anchorViewOne.height == 0) return

                    val binding = ImageSlotBinding.inflateAlt(LayoutInflater.from(this))
                    val next = binding.imageEnd
                    if (!isActivityAlive(this) && !binding.root.isAttachedToWindow) return

                    setFinishOnTouchOutside(false)
                    // exitPopup keeps a reference to the most recently created tooltip popup.
                    val popupWindow = PopupWindow(binding.root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true).also {
                      exitPopup = it }
                        .apply {
                            this@showTooltip.isScrollEventEnabled = true
                            // Make the window behave like a transparent overlay
                            setBackgroundDrawable(ContextCompat.getDrawable(this@showTooltip, android.R.color.transparent))
                            isOutsideTouchable = true
                            isFocusable = true
                        }
                    next.setImageResource(
                        if (nextPendingTooltip(TooltipStep.AUTO_SCAN) == null) R.drawable.done else R.drawable.next
                    )

                    binding.imageStart.setOnClickListener(TooltipCloseListener(this, popupWindow, 0))
                    // Ignores further taps once the next tooltip has been requested
                    var nextClicked = false
                    next.setOnClick {
                        if (nextClicked) return@setOnClick
                        nextClicked = true
                        popupWindow.dismiss()

                        val nextState = when (viewmodel.cameraState.value){
                            else -> nextPendingTooltip(TooltipStep.AUTO_SCAN)
                        }
                        // cameraState is set to null when no enabled tooltip follows this one.
                        viewmodel.cameraState.update{nextState}
                        updateSquareViewWithNextTooltip(
                            this@showTooltip,nextState, anchorViewOne,anchorViewTwo,anchorViewThree
                        )
                    }


                    // Proper lifecycle handling
                    popupWindow.setOnDismissListener(TooltipDismissListener(this, onCrossClick = dismissAutoTooltip,1))
                    showFirebaseEvent(this, "a_tooltip1_edge_detection_shown")
                    toggleOverlay(true, anchorViewOne)

                    // Boundary-aware positioning
                    val location = IntArray(2)
                    anchorViewOne.getLocationOnScreen(location)
                    // This puts the popup's top edge 22dp above the anchor's bottom edge. With
                    // Gravity.NO_GRAVITY the y value is an absolute position from the top.
                    val yOffset =  anchorViewOne.height-22.dpToPx()
                    popupWindow.showAtLocation(anchorViewOne, Gravity.NO_GRAVITY, 0, location[1] + yOffset)
                } catch (ex: Exception) {
                    // Exceptions and Errors are both logged and swallowed, so a failure while
                    // showing a tooltip does not propagate out of showTooltip.
                    Timber.e(ex)
                } catch (err: Error) {
                    Timber.e(err)
                }
            }

            TooltipStep.START_CAPTURING -> {
                val dismissPopup = AnalyticsLambda(7)
                try {
                    val binding = ImageSlotBinding.inflate(LayoutInflater.from(this))
                    val next = binding.imageEnd
                    if (!isActivityAlive(this) && !binding.root.isAttachedToWindow) return
                        setFinishOnTouchOutside(false)
                    showFirebaseEvent(this, "a_tooltip2_start_capturing_shown")

                    val popupWindow = PopupWindow(binding.root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true).also { exitPopup = it }
                        .apply {
                            setBackgroundDrawable(ContextCompat.getDrawable(this@showTooltip, android.R.color.transparent))
                            isOutsideTouchable = true
                            isFocusable = true
                        }
                    next.setImageResource(if (nextPendingTooltip(TooltipStep.START_CAPTURING) == null) R.drawable.done else R.drawable.next)

                    binding.imageStart.setOnClickListener(TooltipCloseListener(this, popupWindow, 1))

                    // Ignores further taps once the next tooltip has been requested
                    var nextClicked = false
                    next.setOnClick {
                        if (nextClicked) return@setOnClick
                        nextClicked = true
                        popupWindow.dismiss()

                        val nextState = when (viewmodel.cameraState.value) {
                            else -> nextPendingTooltip(TooltipStep.START_CAPTURING)
                        }
                        viewmodel.cameraState.update{nextState}


                    }

                    popupWindow.setOnDismissListener(TooltipDismissListener(this, onCrossClick = dismissPopup,2))

                    // Boundary-aware positioning
                    binding.root.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
                    val popupHeight = binding.root.measuredHeight

                    val upperPopupOffset = 32.dpToPx() // Overlap of the popup with the anchor
                    // The popup's bottom sits 32dp inside the anchor. With the anchor top at
                    // 1500px, a 400px popup and 32dp=96px at density 3, y=1196 and the popup ends
                    // at 1596.
                    val location = IntArray(2)
                    anchorViewTwo.getLocationOnScreen(location)

                    val xOffset = 0
                    var yOffset = 0

                    // Position the popup above the anchor
                    yOffset =(location[1] - (popupHeight - upperPopupOffset))

                    toggleOverlay(true, anchorViewTwo)
                    popupWindow.showAtLocation(
                        anchorViewTwo,
                        Gravity.NO_GRAVITY,
                        location[0] + xOffset,
                        yOffset
                    )

                } catch (ex: Exception) { Timber.e(ex) } catch (err: Error) { Timber.e(err) }
            }

            TooltipStep.MULTIPLE_PAGES -> {
                val dismissPopup = AnalyticsLambda(7)
                try {
                    val binding = ImageSlotBinding.inflateThird(LayoutInflater.from(this))
                    val next = binding.imageEnd
                    if (!isActivityAlive(this) && !binding.root.isAttachedToWindow) return
                    setFinishOnTouchOutside(false)

                    val popupWindow = PopupWindow(binding.root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
                    showFirebaseEvent(this, "a_tooltip3_scan_multiple_images_shown")
                    popupWindow
                        .also { exitPopup = it }
                        .apply {
                            setBackgroundDrawable(ContextCompat.getDrawable(this@showTooltip, android.R.color.transparent))
                            isOutsideTouchable = true
                            isFocusable = true
                        }

                    next.setImageResource(
                        if (  nextPendingTooltip(TooltipStep.MULTIPLE_PAGES) == null ) R.drawable.done else R.drawable.next
                    )


                    binding.imageStart.setOnClickListener(TooltipCloseListener(this, popupWindow, 2))
                    // Ignores further taps once the next tooltip has been requested
                    var nextClicked = false
                    next.setOnClick {
                        if (nextClicked) return@setOnClick
                        nextClicked = true
                        popupWindow.dismiss()

                        val nextState = when (viewmodel.cameraState.value) {
                            else ->  nextPendingTooltip(TooltipStep.MULTIPLE_PAGES)
                        }
                        viewmodel.cameraState.update{nextState}

                        updateSquareViewWithNextTooltip(
                            this@showTooltip,nextState, anchorViewOne,anchorViewTwo,anchorViewThree
                        )
                    }

                    popupWindow.setOnDismissListener(TooltipDismissListener(this, onCrossClick = dismissPopup,0))

                    // Boundary-aware positioning
                    binding.root.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
                    val popupHeight = binding.root.measuredHeight
                    val upperPopupOffset = 32.dpToPx() // Overlap of the popup with the anchor
                    val location = IntArray(2)
                    anchorViewThree.getLocationOnScreen(location)
                    val xOffset = 0
                    var yOffset = 0

                    // Position the popup above the anchor
                    yOffset =(location[1] - (popupHeight - upperPopupOffset))

                    setHighlightOverlay(anchorViewThree,0f, true)
                    popupWindow.showAtLocation(
                        anchorViewThree,
                        Gravity.NO_GRAVITY,
                        location[0] + xOffset,
                        yOffset
                    )
                } catch (ex: Exception) { Timber.e(ex) } catch (err: Error) {Timber.e(err) }
            }
        }
    }

}
