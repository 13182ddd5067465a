package app.editor.action

import android.net.Uri
import app.editor.intent.EditorIntent

/**
 * Uri is nullable; this extends EditorIntent, unlike the AppUtils-based actions here.
 */
data class DoneTapped(val signatureCroppedUri: Uri?) : EditorIntent()
