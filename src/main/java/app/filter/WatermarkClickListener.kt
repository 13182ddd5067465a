/*
 * Handles taps on three watermark rows of the multi-panel, picked by kind. Kinds 0 and 1 open the
 * fragment's alignment popup anchored to rowFifth or rowSixth. Any other kind builds a font-family
 * dropdown under rowFourth. It has one row per FontFamily constant. Each row previews its own font
 * and marks the current font with blue text, a check icon and a background. Each row's tap goes to
 * a ClickHandler built with the font and the popup.
 */
package app.filter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import app.reader.ClickHandler
import com.syneza.cam.scanner.free.R
import app.ui.binding.MultiPanelBinding

class WatermarkClickListener(
    private val fragment: FilterFragment,
    private val binding: MultiPanelBinding,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val ctx = fragment
        when (kind) {
            0 -> {
                val targetView = binding.rowFifth
                ctx.showAlignmentPopup(targetView)
            }
            1 -> {
                val targetView = binding.rowSixth
                ctx.showAlignmentPopup(targetView)
            }
            else -> {
                // Watermark Font Family selector
                val view = binding.rowFourth
                val context: Context = view.context
                val popupView =
                    LayoutInflater.from(context).inflate(R.layout.view_watermark_font_list, null)

                // The popup is focusable and has a transparent background drawable set, so a touch
                // outside it dismisses it.
                val popupWindow = PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
                popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

                // When no watermark exists yet, ROBOTO counts as the selected font.
                val selectedFontId = ctx.getState().uiState.value.watermark?.font ?: app.watermark2.FontFamily.ROBOTO

                for (fontId in app.watermark2.FontFamily.values()) {
                    // This when has no else branch, so a new FontFamily constant fails to compile
                    // here until it is given its three view ids.
                    val ids = when (fontId) {
                        app.watermark2.FontFamily.ROBOTO -> ViewIds(R.id.layoutRoboto, R.id.tvRoboto, R.id.ivRoboto)
                        app.watermark2.FontFamily.ROBOTO_MEDIUM -> ViewIds(R.id.layoutRobotoMedium, R.id.tvRobotoMedium, R.id.ivRobotoMedium)
                        app.watermark2.FontFamily.ROBOTO_MONO -> ViewIds(R.id.layoutRobotoMono, R.id.tvRobotoMono, R.id.ivRobotoMono)
                        app.watermark2.FontFamily.RUBIK_MONO -> ViewIds(R.id.layoutRubikMono, R.id.tvRubikMono, R.id.ivRubikMono)
                        app.watermark2.FontFamily.BUNGEE -> ViewIds(R.id.layoutBungee, R.id.tvBungee, R.id.ivBungee)
                        app.watermark2.FontFamily.TOLIAPOSTLI -> ViewIds(R.id.layoutToliapostli, R.id.tvToliapostli, R.id.ivToliapostli)
                    }
                    val (ll, tv, iv) = ids

                    val layout = popupView.findViewById<View>(ll)
                    // A font whose layout row is not in the inflated view is skipped entirely.
                    if (layout != null) {
                        val isSelected = (fontId == selectedFontId)
                        // The font is looked up by fileName in the font resources. runCatching
                        // keeps a lookup failure from breaking the list, and that row then keeps
                        // its default typeface.
                        runCatching {
                            popupView.findViewById<TextView>(tv)?.typeface =
                                ResourcesCompat.getFont(context, context.resources.getIdentifier(fontId.fileName, "font", context.packageName))
                        }
                        
                        // The selected font is shown in blue and all others in grey.
                        popupView.findViewById<TextView>(tv)?.setTextColor(Color.parseColor(if (isSelected) "#068FFF" else "#989898"))
                        popupView.findViewById<ImageView>(iv)?.visibility = if (isSelected) View.VISIBLE else View.GONE
                        
                        layout.background = if (isSelected) 
                            androidx.core.content.ContextCompat.getDrawable(layout.context, R.drawable.lay_watermark_font) 
                        else null

                        layout.setOnClickListener(ClickHandler(ctx, fontId, popupWindow, 7))
                    }
                }
                
                // Measuring with UNSPECIFIED in both directions gives the list's natural size. Its
                // width is then set on the popup before it is shown below rowFourth.
                val widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                popupView.measure(widthSpec, widthSpec)
                popupWindow.width = popupView.measuredWidth
                popupWindow.showAsDropDown(view)
            }
        }
    }

    /**
     * Three ids are grouped so each branch above can be destructured into layout, text and icon
     * ids.
     */
    private data class ViewIds(val ll: Int, val tv: Int, val iv: Int)
}
