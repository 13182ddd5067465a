package ocrtasks

import android.content.DialogInterface
import android.view.KeyEvent
import com.obmeren.ocr.activity.ui.OcrActivity

/**
 * The OCR rewarded gate's key listener (kind 2): back closes the gate and leaves the screen, as the
 * gate's close button does; other keys go on as usual.
 */
class DialogKeyHandler(private val activity: OcrActivity, private val kind: Int) : DialogInterface.OnKeyListener {
    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode != KeyEvent.KEYCODE_BACK || event?.action != KeyEvent.ACTION_UP) return false
        activity.rewardDialog?.dismiss()
        activity.finish()
        return true
    }
}
