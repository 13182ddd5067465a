/*
 * Hands the activity and the password to runOnIo, with a PasswordCallback built with index 1.
 */
package app.pdf.unlockresult

import app.docs.util.runOnIo
import com.syneza.cam.scanner.free.activity.unlockPdf.activity.UnlockResultedActivity

suspend fun startPasswordCheck(activity: UnlockResultedActivity, password: String) {
    runOnIo(activity, password, PasswordCallback(activity, password, 1))
}
