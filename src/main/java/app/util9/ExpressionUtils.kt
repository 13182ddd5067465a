/*
 * These are static helpers, exposed to Java through @JvmStatic, that each do one arithmetic step,
 * string append, map write or code-to-value lookup. None of them holds state, so they can be
 * called in any order. The lookups reject codes outside their listed range by throwing rather than
 * returning a default.
 */
package app.util9

import android.app.Activity
import android.net.Uri

import app.ui.AppUtils

import java.util.HashMap

import kotlin.jvm.internal.Intrinsics


// Small shared helpers: arithmetic, string building, null checks and constant names.
object ExpressionUtils {

    /**
     * Codes 1 to 3 give false and 4 or 5 give true. Zero, 6 or any other code throws
     * NullPointerException.
     */
    @JvmStatic
    fun isFillMode(w: Int): Boolean = when (w) {
        1, 2, 3 -> false
        4 -> true
        5 -> true
        else -> throw NullPointerException()
    }

    /**
     * For example, axy=2, a=3, sum=10, b=2 gives (10-6)/2 = 2.0. A b of 0 yields infinity or NaN
     * rather than an exception.
     */
    @JvmStatic
    fun solveForX(axy: Float, a: Float, sum: Float, b: Float): Float = (sum - axy * a) / b

    /**
     * Integer division truncates toward zero, so e=7, sum=5, diff=2, pad=4 gives 10/4 = 2. A pad
     * of 0 throws ArithmeticException.
     */
    @JvmStatic
    fun divideSumDiff(e: Int, sum: Int, diff: Int, pad: Int): Int = (e + sum - diff) / pad

    @JvmStatic
    fun hashWithSeed(n: List<*>, pairOffset: Int, multiplier: Int): Int = (n.hashCode() + pairOffset) * multiplier

    /**
     * It appends to the caller's builder, so any earlier content stays in front and the builder
     * keeps the added text.
     */
    @JvmStatic
    fun buildPairString(deviceId: Int, thresholdCount: Int, externalUserId: String, experimentName: String, builder: StringBuilder): String {
        builder.append(externalUserId).append(deviceId).append(experimentName).append(thresholdCount)
        return builder.toString()
    }

    @JvmStatic
    fun concatWithObject(it: Any?, prefix: String): String = StringBuilder(prefix).append(it).toString()

    @JvmStatic
    fun concatWithUri(result: String, uri: Uri): String = StringBuilder(result).append(uri).toString()

    @JvmStatic
    fun concatStrings(base: String, value: String): String = StringBuilder(base).append(value).toString()

    /**
     * It throws with resourceId as the message only when fontType is 0, and every other value
     * passes.
     */
    @JvmStatic
    fun checkNotZero(fontType: Int, resourceId: String) {
        if (fontType == 0) throw NullPointerException(resourceId)
    }

    /**
     * If textKey equals skipKey, the second write replaces the first and the entry holds
     * topRegionTop.
     */
    @JvmStatic
    fun putTwoEntries(data: Int, nextData: HashMap<String, Int?>, textKey: String, topRegionTop: Int, skipKey: String) {
        nextData[textKey] = data
        nextData[skipKey] = topRegionTop
    }

    @JvmStatic
    fun showToastFromResource(self: Activity, messageId: Int, t: String, activity: Activity, urlToDownload: Boolean) {
        val string = self.getString(messageId)
        // A null string fails here, with t used to name the value in the error message.
        Intrinsics.checkNotNullExpressionValue(string, t)
        AppUtils.showCustomToast(activity, string, urlToDownload)
    }

    @JvmStatic
    fun appendFour(builder: StringBuilder, spriteTextureId: String, spriteId: String, targetId: String, objectId: String) {
        builder.append(spriteTextureId)
        builder.append(spriteId)
        builder.append(targetId)
        builder.append(objectId)
    }

    @JvmStatic
    fun alignmentName(alignment: Int): String = when (alignment) {
        1 -> "NONE"
        2 -> "LEFT"
        3 -> "TOP"
        4 -> "RIGHT"
        5 -> "BOTTOM"
        6 -> "BASELINE"
        7 -> "CENTER"
        8 -> "CENTER_X"
        9 -> "CENTER_Y"
        else -> throw NullPointerException()
    }

    @JvmStatic
    fun parseFontFormat(name: String?): Int {
        if (name == null) throw NullPointerException("Name is null")
        return when {
            // Matching is exact and case-sensitive, so "ttf" falls through to the
            // IllegalArgumentException, whose message ends with the rejected name.
            name.equals("TTF") -> 1
            name.equals("OTF") -> 2
            name.equals("PFB") -> 3
            else -> throw IllegalArgumentException("No enum constant com.tom_roush.pdfbox.pdmodel.font.FontFormat.$name")
        }
    }

}

/** The toast of [ExpressionUtils.showToastFromResource] for a message already read from its resource. */
fun showToastFromResource(self: Activity, message: String, activity: Activity, isDark: Boolean) {
    // Unlike the ExpressionUtils version, self is unused and no resource lookup happens.
    AppUtils.showCustomToast(activity, message, isDark)
}
