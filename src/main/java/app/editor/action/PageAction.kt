package app.editor.action

import android.net.Uri
import app.editor.intent.EditorIntent

/** A one-off event that the crop pager's view model (EditorViewModel2) sends to the crop screen. */
abstract class PageAction

/** Done or back on the crop screen opened for an ID scan; done says whether the scan goes on. */
data class ScanDoneEffect(val done: Boolean) : PageAction()

/** Done on the crop screen opened for a signature: the cut-out signature. */
data class SignatureCropped(val uri: Uri?) : PageAction()

/** Nothing to do. */
object NoAction : PageAction()

/** Back on the crop screen opened for a signature. */
object SignatureCanceled : PageAction()

/** Back on the crop screen of an ID card scan. */
object IdCardCanceled : PageAction()

/** Back with pages that may have been edited: ask whether to discard them. */
object DiscardChanges : PageAction()

/** The last page was deleted. */
object PagesEmptied : PageAction()

/** Delete the selected page. */
object DeletePageRequested : EditorIntent()
