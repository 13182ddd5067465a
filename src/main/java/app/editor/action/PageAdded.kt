/*
 * Action with a page Uri and optional quad; equality compares the FloatArray by reference.
 */
package app.editor.action

import android.net.Uri
import D5.ViewModelAction

data class PageAdded(val uri: Uri, val quadNormalized: FloatArray?) : ViewModelAction()
