// Stand-in for the in-house watermark library's style options (no file or registry holds the library):
// the attributes of one watermark that PdfWatermarker stamps.
package style

import android.graphics.Bitmap
import anchor.WatermarkAnchor
import java.util.Optional

enum class FontName { ARIAL }

enum class WatermarkMode { OVERLAY }

class RenderAttributes {
    var text: String = ""
    var image: Optional<Bitmap> = Optional.empty()
    var colorInt: Int = -16777216
    var font: FontName = FontName.ARIAL
    var fontData: ByteArray? = null
    var bold: Boolean = false
    var addTrademark: Boolean = false
    var mode: WatermarkMode = WatermarkMode.OVERLAY
    var size: Int = 50
    var opacity: Int = 40
    var rotation: Int = 0
    var anchor: WatermarkAnchor = WatermarkAnchor.CENTER
}
