package app.analytics

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.EditText
import com.syneza.cam.scanner.free.utils.EventsTree

/**
 * The small helpers that R8 pulled out of many call sites into one class: an analytics event with
 * one parameter (the callers name this one call several ways), an input field's text, a dialog's
 * content view, and the arithmetic of data-class hash codes and toString.
 */
object AnalyticsHelper {

    /** Sends [firebaseEventName] with the one parameter [entryPoint] = [entryPointValue]. */
    @JvmStatic
    fun logEvent(entryPoint: String, entryPointValue: String?, eventTree: EventsTree.Companion, firebaseEventName: String) {
        eventTree.trackEvent(firebaseEventName, mapOf(entryPoint to entryPointValue))
    }

    @JvmStatic fun logEventWithParam(entryPoint: String, entryPointValue: String?, eventTree: EventsTree.Companion, firebaseEventName: String) =
        logEvent(entryPoint, entryPointValue, eventTree, firebaseEventName)
    @JvmStatic fun logFeature(entryPoint: String, entryPointValue: String?, eventTree: EventsTree.Companion, firebaseEventName: String) =
        logEvent(entryPoint, entryPointValue, eventTree, firebaseEventName)
    @JvmStatic fun logFeatureEvent(entryPoint: String, entryPointValue: String?, eventTree: EventsTree.Companion, firebaseEventName: String) =
        logEvent(entryPoint, entryPointValue, eventTree, firebaseEventName)
    @JvmStatic fun logFeatureTap(entryPoint: String, entryPointValue: String?, eventTree: EventsTree.Companion, firebaseEventName: String) =
        logEvent(entryPoint, entryPointValue, eventTree, firebaseEventName)
    @JvmStatic fun logWithEntryPoint(entryPoint: String, entryPointValue: String?, eventTree: EventsTree.Companion, firebaseEventName: String) =
        logEvent(entryPoint, entryPointValue, eventTree, firebaseEventName)
    @JvmStatic fun logEntryPoint(entryPoint: String, entryPointValue: String?, eventTree: EventsTree.Companion, firebaseEventName: String) =
        logEvent(entryPoint, entryPointValue, eventTree, firebaseEventName)
    @JvmStatic fun logWithParam(entryPoint: String, entryPointValue: String?, eventTree: EventsTree.Companion, firebaseEventName: String) =
        logEvent(entryPoint, entryPointValue, eventTree, firebaseEventName)
    @JvmStatic fun logParamEvent(entryPoint: String, entryPointValue: String?, eventTree: EventsTree.Companion, firebaseEventName: String) =
        logEvent(entryPoint, entryPointValue, eventTree, firebaseEventName)
    @JvmStatic fun logWithScreenName(entryPoint: String, entryPointValue: String?, eventTree: EventsTree.Companion, firebaseEventName: String) =
        logEvent(entryPoint, entryPointValue, eventTree, firebaseEventName)
    @JvmStatic fun trackEvent(entryPoint: String, entryPointValue: String?, eventTree: EventsTree.Companion, firebaseEventName: String) =
        logEvent(entryPoint, entryPointValue, eventTree, firebaseEventName)
    @JvmStatic fun trackEventWithParam(entryPoint: String, entryPointValue: String?, eventTree: EventsTree.Companion, firebaseEventName: String) =
        logEvent(entryPoint, entryPointValue, eventTree, firebaseEventName)
    @JvmStatic fun track(entryPoint: String, entryPointValue: String?, eventTree: EventsTree.Companion, firebaseEventName: String) =
        logEvent(entryPoint, entryPointValue, eventTree, firebaseEventName)

    /** An event without parameters; the context is the caller's screen. */
    @JvmStatic
    fun logEvent(context: Context, eventName: String) {
        EventsTree.trackEvent(eventName)
    }

    @JvmStatic
    fun logAnalyticsEvent(context: Context, eventName: String, bundle: Bundle?) {
        EventsTree.trackEvent(eventName, bundle)
    }

    /** The field's text as typed (not trimmed). */
    @JvmStatic fun getText(editText: EditText): String = editText.text.toString()
    @JvmStatic fun getTextValue(editText: EditText): String = getText(editText)
    @JvmStatic fun textOf(editText: EditText): String = getText(editText)
    @JvmStatic fun readText(editText: EditText): String = getText(editText)

    /** The field's text without surrounding blanks. */
    @JvmStatic fun getInputText(editText: EditText): String = editText.text.toString().trim()

    /** Length of the field's text; [nullMessage] is the message of the failed check when it has none. */
    @JvmStatic
    fun textLength(editText: EditText, nullMessage: String): Int = checkNotNull(editText.text) { nullMessage }.length

    /**
     * Sets [view] as the dialog's content, with [cancelable] as the dialog's cancel rule, and gives
     * the view's parent (the sheet container that the callers expand).
     */
    @JvmStatic
    fun inflateIntoDialog(dialog: Dialog, view: View, cancelable: Boolean, nullMessage: String): Any {
        dialog.setContentView(view)
        dialog.setCancelable(cancelable)
        return checkNotNull(view.parent) { nullMessage }
    }

    @JvmStatic
    fun attachContentView(dialog: Dialog, view: View, cancelable: Boolean, nullMessage: String): Any =
        inflateIntoDialog(dialog, view, cancelable, nullMessage)

    @JvmStatic fun join(a: String, b: String, c: String): String = a + b + c

    @JvmStatic
    fun finishWithString(sb: StringBuilder, value: Any?, end: String): String {
        sb.append(value)
        sb.append(end)
        return sb.toString()
    }

    /** (a - b) * c + d */
    @JvmStatic fun scaleDifference(a: Float, b: Float, c: Float, d: Float): Float = (a - b) * c + d

    /** One step of a data class hash: (hash + value's hash) * multiplier. */
    @JvmStatic fun hashBoolean(hash: Int, multiplier: Int, value: Boolean): Int = (hash + value.hashCode()) * multiplier

    @JvmStatic fun combine(value: Float, hash: Int, multiplier: Int): Int = (value.hashCode() + hash) * multiplier

    @JvmStatic fun concurrentModification(iterator: Iterator<*>): ConcurrentModificationException {
        iterator.next()
        return ConcurrentModificationException()
    }
}
