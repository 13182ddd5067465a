/*
 * Holds a log tag built from the object's simple class name.
 */
package app.mireren

object MirerenTag {
    val TAG = "Mireren: " + MirerenTag::class.java.simpleName
}
