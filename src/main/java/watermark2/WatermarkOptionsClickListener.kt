/*
 * Opens the watermark option popups, or asks to exit, depending on the kind fixed at construction.
 * Kind 0 builds the color picker, 2 the position picker and any other value the font picker, while
 * 1 only calls confirmExit. Each picker inflates its layout into a focusable PopupWindow and marks
 * the activity's current choice. It also wires every option to a listener that receives the popup,
 * turns the matching arrow to 180 degrees and installs a PopupArrowResetListener to turn it back
 * on dismiss. The dismiss kinds passed here (1 color, 2 position, 0 font) must match the arrow
 * mapping in PopupArrowResetListener.
 */
package watermark2

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.pdf.list.ItemClickListener
import app.reader.ClickHandler
import app.watermark2.FontFamily
import app.watermark2.WatermarkPosition
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.watermark.activity.AddWatermarkActivity
import com.syneza.cam.scanner.free.utils.EventsTree
import androidx.core.content.res.ResourcesCompat

class WatermarkOptionsClickListener(
    private val activity: AddWatermarkActivity,
    private val kind: Int
) : View.OnClickListener {

    /**
     * The clicked view is ignored; only the kind given to the constructor decides what happens.
     */
    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                EventsTree.logScreenView("water_mark_screen_text_color_tap")
                val clColorSelector = activity.binding.clColorSelector
                // Eight slots, one per swatch; the slot index is also the index into
                // activity.colors and the value handed to ItemClickListener, so the order of ids
                // below must match the order of colors.
                val colorContentViews = arrayOfNulls<View>(8)
                val popupView = LayoutInflater.from(
                    activity
                ).inflate(R.layout.popup_color_picker, null)
                val popupContent = popupView.findViewById<View>(R.id.popupContentColor)
                // The content's top padding is read here and later subtracted from the y position,
                // so the visible content rather than the padded edge lines up with the offset.
                val paddingTop = popupContent.paddingTop
                val screenWidth = activity.resources.displayMetrics
                val scale = activity.resources.displayMetrics.density
                // A 16 dp margin in pixels, for example 48 px at density 3.
                val margin = (16 * scale).toInt()
                // Popup width is the screen width minus a margin on each side, e.g. 1080 - 2 * 48
                // = 984 px, so showing it at x = margin centres it horizontally.
                val popupWidth = screenWidth.widthPixels - (margin * 2)
                val popupHeight = ViewGroup.LayoutParams.WRAP_CONTENT
                // Focusable popup; together with the transparent background and outside touches
                // enabled, a tap outside the popup dismisses it.
                val popupWindow = PopupWindow(popupView, popupWidth, popupHeight, true)
                popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                popupWindow.isOutsideTouchable = true
                popupWindow.isTouchable = true
                colorContentViews[0] = popupView.findViewById(R.id.colorBlack)
                colorContentViews[1] = popupView.findViewById(R.id.colorDimGray)
                colorContentViews[2] = popupView.findViewById(R.id.colorRed)
                colorContentViews[3] = popupView.findViewById(R.id.colorOrange)
                colorContentViews[4] = popupView.findViewById(R.id.colorBlue)
                colorContentViews[5] = popupView.findViewById(R.id.colorGreen)
                colorContentViews[6] = popupView.findViewById(R.id.colorPurple)
                colorContentViews[7] = popupView.findViewById(R.id.colorBrown)
                // Slots whose view was not found stay null and are skipped, so they get neither a
                // background nor a click listener.
                colorContentViews.forEachIndexed { index, view ->
                    val contentView: android.view.View? = view
                    if (contentView != null) {
                        val color: Int = activity.colors.get(index)
                        // The swatch whose index equals activity.permissionRequestCount is drawn
                        // as selected; every other swatch gets a plain filled disc.
                        if (index == activity.permissionRequestCount) {
                            // Selected color: colored ring, white gap, filled center
                            val strokeWidth = (2 * scale).toInt()
                            // toInt truncates: at density 3 the stroke is 6 px and the margin 4 px
                            // (from 4.5); at density 2 they are 4 px and 3 px.
                            val selectionMargin = (1.5 * scale).toInt()
                            val outerDrawable = GradientDrawable()
                            outerDrawable.shape = GradientDrawable.OVAL
                            outerDrawable.setStroke(strokeWidth, color)
                            outerDrawable.setColor(Color.TRANSPARENT)
                            val gapDrawable = GradientDrawable()
                            gapDrawable.shape = GradientDrawable.OVAL
                            gapDrawable.setColor(Color.WHITE)
                            val innerDrawable = GradientDrawable()
                            innerDrawable.shape = GradientDrawable.OVAL
                            innerDrawable.setColor(color)
                            val layers = arrayOf(outerDrawable, gapDrawable, innerDrawable)
                            val layerDrawable = LayerDrawable(layers)
                            // The white gap layer is inset by the stroke width, so it fills the
                            // inside of the colored ring.
                            layerDrawable.setLayerInset(
                                1,
                                strokeWidth,
                                strokeWidth,
                                strokeWidth,
                                strokeWidth
                            )
                            // The colored centre is inset further by the margin: at density 3 it
                            // sits 10 px in on each side, leaving a 4 px white band inside the 6
                            // px colored ring.
                            val totalInset = strokeWidth + selectionMargin
                            layerDrawable.setLayerInset(2, totalInset, totalInset, totalInset, totalInset)
                            contentView.setBackground(layerDrawable)
                        } else {
                            val circleDrawable = GradientDrawable()
                            circleDrawable.shape = GradientDrawable.OVAL
                            circleDrawable.setColor(color)
                            // A zero-width stroke means an unselected swatch has no outline.
                            circleDrawable.setStroke(0, Color.TRANSPARENT)
                            contentView.setBackground(circleDrawable)
                        }
                        // Every swatch, selected or not, gets a listener carrying its index, the
                        // popup and the code 11.
                        contentView.setOnClickListener(
                            ItemClickListener(activity, index, popupWindow, 11)
                        )
                    }
                }
                // The arrow is turned here and only turned back by the dismiss listener below,
                // which uses kind 1 for the color arrow.
                activity.binding.colorArrow.animate().rotation(180f).setDuration(200L).start()
                popupWindow.setOnDismissListener(
                    PopupArrowResetListener(activity, 1)
                )
                val location = IntArray(2)
                clColorSelector.getLocationInWindow(location)
                // Window y coordinate of the top of the color selector.
                val anchorY = location[1]
                val yOffset = (5 * scale).toInt()
                // Example: anchorY 800, height 150, density 3 (yOffset 15), paddingTop 24 gives
                // 800 + 150 + 15 - 24 = 941, so the visible content starts 5 dp below the
                // selector's bottom edge.
                val finalYOffset = anchorY + clColorSelector.height + yOffset - paddingTop
                popupWindow.showAtLocation(clColorSelector, Gravity.NO_GRAVITY, margin, finalYOffset)
                return
            }
            1 -> {
                // Kind 1 opens no popup and moves no arrow.
                activity.confirmExit()
                return
            }
            2 -> {
                val clPositionSelector: ConstraintLayout = activity.binding.clPositionSelector
                val popupView = LayoutInflater.from(
                    activity
                ).inflate(R.layout.popup_position_picker, null)
                val popupContent = popupView.findViewById<View>(R.id.popupContentPosition)
                val paddingTop = popupContent.paddingTop
                // Wraps its content in both directions, unlike the color popup, which spans the
                // screen width less the margins.
                val popupWindow = PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
                popupWindow.setBackgroundDrawable(android.graphics.drawable.ColorDrawable(Color.TRANSPARENT))
                // Each triple groups the option's row container, its check icon and the
                // WatermarkPosition value it stands for.
                val center = Triple(popupView.findViewById<LinearLayout>(R.id.containerCenter), popupView.findViewById<ImageView>(R.id.imageCenter), WatermarkPosition.CENTER)
                val topLeft = Triple(popupView.findViewById<LinearLayout>(R.id.containerTopLeft), popupView.findViewById<ImageView>(R.id.imageTopLeft), WatermarkPosition.TOP_LEFT)
                val topRight = Triple(popupView.findViewById<LinearLayout>(R.id.containerTopRight), popupView.findViewById<ImageView>(R.id.imageTopRight), WatermarkPosition.TOP_RIGHT)
                val topCenter = Triple(popupView.findViewById<LinearLayout>(R.id.containerTopCenter), popupView.findViewById<ImageView>(R.id.imageTopCenter), WatermarkPosition.TOP_CENTER)
                val bottomLeft = Triple(popupView.findViewById<LinearLayout>(R.id.containerBottomLeft), popupView.findViewById<ImageView>(R.id.imageBottomLeft), WatermarkPosition.BOTTOM_LEFT)
                val bottomRight = Triple(popupView.findViewById<LinearLayout>(R.id.containerBottomRight), popupView.findViewById<ImageView>(R.id.imageBottomRight), WatermarkPosition.BOTTOM_RIGHT)
                val tiled = Triple(popupView.findViewById<LinearLayout>(R.id.containerTiled), popupView.findViewById<ImageView>(R.id.imageTiled), WatermarkPosition.TILED)
                val positionOptions = listOf(
                    center,
                    topLeft,
                    topRight,
                    topCenter,
                    bottomLeft,
                    bottomRight,
                    tiled
                )
                positionOptions.forEach { container ->
                    val div = container.first
                    val checkIcon = container.second
                    val position = container.third
                    // The row matching activity.alignment gets the gradient background and a
                    // visible check; the others get a transparent background and a check set to
                    // GONE, which removes it from the layout.
                    if (position == activity.alignment) {
                        div.setBackgroundResource(R.drawable.bg_header_gradient)
                        checkIcon.visibility = View.VISIBLE
                    } else {
                        div.setBackgroundResource(android.R.color.transparent)
                        checkIcon.visibility = View.GONE
                    }
                    // Each row's listener carries its WatermarkPosition, the popup and the code
                    // 23.
                    div.setOnClickListener(
                        ClickHandler(
                            activity,
                            position,
                            popupWindow,
                            23
                        )
                    )
                }
                activity.binding.positionArrow.animate().rotation(180f).setDuration(200).start()
                popupWindow.setOnDismissListener(
                    PopupArrowResetListener(
                        activity,
                        2
                    )
                )
                // Placement is left to activity.showPopupAboveLayout, which gets the anchor and
                // the content's top padding, rather than being computed here as in the color
                // picker.
                activity.showPopupAboveLayout(
                    clPositionSelector,
                    popupView,
                    popupWindow,
                    paddingTop
                )
                return
            }
            else -> {
                // The tap is logged before the popup is built, so it is recorded even if building
                // fails.
                EventsTree.logScreenView(
                    "water_mark_screen_text_font_tap"
                )
                val clFontSelector: ConstraintLayout = activity.binding.clFontSelector
                val popupView = LayoutInflater.from(activity).
                inflate(R.layout.popup_font_picker, null)
                val popupContent = popupView.findViewById<View>(R.id.popupContentFont)
                val paddingTop = popupContent.paddingTop
                val density = activity.resources.displayMetrics.density
                val popupWindow = PopupWindow(
                    popupView,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    true
                )
                popupWindow.setBackgroundDrawable(
                    ColorDrawable(Color.TRANSPARENT)
                )
                for (fontFamily in FontFamily.values()) {
                    // All three ids are assigned in every branch below. Ordinals 0 to 5 are mapped
                    // and any other ordinal throws NoWhenBranchMatchedException, so each
                    // FontFamily value needs a branch here and matching ids in popup_font_picker.
                    val cardId: Int
                    val nameId: Int
                    val markId: Int
                    // Row, label and check mark ids for each font
                    when (fontFamily.ordinal) {
                        0 -> {
                            val ids = Triple(
                                R.id.cardPoppins,
                                R.id.namePoppins,
                                R.id.checkPoppins
                            )
                            cardId = ids.first
                            nameId = ids.second
                            markId = ids.third
                        }

                        1 -> {
                            val ids = Triple(
                                R.id.cardLato,
                                R.id.nameLato,
                                R.id.checkLato
                            )
                            cardId = ids.first
                            nameId = ids.second
                            markId = ids.third
                        }

                        2 -> {
                            val ids = Triple(
                                R.id.cardInter,
                                R.id.nameInter,
                                R.id.checkInter
                            )
                            cardId = ids.first
                            nameId = ids.second
                            markId = ids.third
                        }

                        3 -> {
                            val ids = Triple(
                                R.id.cardRaleway,
                                R.id.nameRaleway,
                                R.id.checkRaleway
                            )
                            cardId = ids.first
                            nameId = ids.second
                            markId = ids.third
                        }

                        4 -> {
                            val ids = Triple(
                                R.id.cardFira,
                                R.id.nameFira,
                                R.id.checkFira
                            )
                            cardId = ids.first
                            nameId = ids.second
                            markId = ids.third
                        }

                        5 -> {
                            val ids = Triple(
                                R.id.cardUbuntu,
                                R.id.nameUbuntu,
                                R.id.checkUbuntu
                            )
                            cardId = ids.first
                            nameId = ids.second
                            markId = ids.third
                        }

                        else -> throw NoWhenBranchMatchedException()
                    }
                    val card = popupView.findViewById<LinearLayout>(cardId)
                    // A font whose row, label or check mark is missing from the layout is skipped
                    // entirely: no typeface, selection state or click listener.
                    if (card == null) continue
                    val name = popupView.findViewById<TextView>(nameId)
                    if (name == null) continue
                    val check = popupView.findViewById<ImageView>(markId)
                    if (check == null) continue
                    try {
                        // Each label is shown in its own font, looked up by fontFamily.fileName
                        // among the "font" resources. getIdentifier gives 0 when no such resource
                        // exists; any exception from loading is printed and the label keeps its
                        // default typeface.
                        val typeface: Typeface? = ResourcesCompat.getFont(
                            activity, activity.resources.getIdentifier(fontFamily.fileName, "font", activity.packageName)
                        )
                        name.typeface = typeface
                    } catch (exception: Exception) {
                        exception.printStackTrace()
                    }
                    // Selection is matched against activity.fontFamily and styled the same way as
                    // the position rows.
                    val isSelected = fontFamily == activity.fontFamily
                    card.setBackgroundResource(
                        if (isSelected) R.drawable.bg_header_gradient
                        else android.R.color.transparent
                    )
                    check.visibility = if (isSelected) View.VISIBLE else View.GONE
                    // Each row's listener carries its FontFamily, the popup and the code 22.
                    card.setOnClickListener(
                        ClickHandler(activity, fontFamily, popupWindow, 22)
                    )
                }
                activity.binding.fontArrow.animate().rotation(180f).setDuration(200L).start()
                // Kind 0 makes the dismiss listener reset the font arrow.
                popupWindow.setOnDismissListener(PopupArrowResetListener(activity,0))
                activity.showPopupAboveLayout(
                    clFontSelector,
                    popupView,
                    popupWindow,
                    paddingTop
                )
                return
            }
        }
    }
}
