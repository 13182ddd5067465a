package databinding

import android.view.LayoutInflater
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.viewbinding.ViewBinding
import com.syneza.cam.scanner.free.R

/**
 * Binding of the OCR screen (`layout/activity_ocr.xml`). The screen's helpers name some views twice: the text box
 * `etOcrText` is also `ocrText`, `textEdit`, `etExtractedText` and `editText`, the image `ivOcrImage` also `ivImg`, the language label `tvLanguage` also
 * `languageText` and `selectedLanguageLabel`, the highlight switch `switchHighlight` also `switchOriginal` and `switchShowImage`; fields named after the layout ids.
 */
class ActivityOcrBinding private constructor(private val rootView: ConstraintLayout) : ViewBinding {
    val ivBack: ImageView = rootView.findViewById(R.id.ivBack)
    val ivOcrImage: ImageView = rootView.findViewById(R.id.ivOcrImage)
    val clLanguage: LinearLayout = rootView.findViewById(R.id.clLanguage)
    val tvLanguage: TextView = rootView.findViewById(R.id.tvLanguage)
    val switchHighlight: SwitchCompat = rootView.findViewById(R.id.switchHighlight)
    val nestScroll: NestedScrollView = rootView.findViewById(R.id.nestScroll)
    val etOcrText: EditText = rootView.findViewById(R.id.etOcrText)
    val clCreditCount: LinearLayout = rootView.findViewById(R.id.clCreditCount)
    val tvCreditsLeft: TextView = rootView.findViewById(R.id.tvCreditsLeft)
    val tvUpgrade: TextView = rootView.findViewById(R.id.tvUpgrade)
    val ivCloseCreditCount: ImageView = rootView.findViewById(R.id.ivCloseCreditCount)
    val tvCopy: TextView = rootView.findViewById(R.id.tvCopy)
    val tvSelect: TextView = rootView.findViewById(R.id.tvSelect)
    val tvTranslate: TextView = rootView.findViewById(R.id.tvTranslate)
    val tvShare: TextView = rootView.findViewById(R.id.tvShare)
    val tvDone: TextView = rootView.findViewById(R.id.tvDone)
    val progressBar: ConstraintLayout = rootView.findViewById(R.id.progressBar)
    val parentLayout: ConstraintLayout = rootView
    val ocrText = etOcrText
    val textEdit = etOcrText
    val etExtractedText = etOcrText
    val editText = etOcrText
    val ivImg = ivOcrImage
    val languageText = tvLanguage
    val selectedLanguageLabel = tvLanguage
    val switchOriginal = switchHighlight
    val switchShowImage = switchHighlight

    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityOcrBinding =
            ActivityOcrBinding(inflater.inflate(R.layout.activity_ocr, null, false) as ConstraintLayout)
    }
}
