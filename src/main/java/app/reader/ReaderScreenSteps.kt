package app.reader

import androidx.activity.OnBackPressedCallback
import com.syneza.cam.scanner.free.activity.UriReaderActivity

/** The reader's loading dialog is closed (before the flow ends, on destroy; the interstitial step's ad is out). */
fun UriReaderActivity.dismissReaderDialog() {
    loadingDialog?.let { if (it.isShowing) it.dismiss() }
}

/** The reader's back callback: kind 0 holds back while the picked files are read (the loading dialog cannot be cancelled either). */
class BackPressedHandler(enabled: Boolean, val kind: Int) : OnBackPressedCallback(enabled) {
    override fun handleOnBackPressed() {
    }
}
