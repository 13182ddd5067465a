/*
 * Opens SplitPagesActivity on the first PDF in pdfModels, tagged as coming from the tools screen
 * and from outside the app, then finishes ToolsActivity.
 */
package app.pdfintent

import android.content.Intent
import app.pdf3.PdfHelper
import com.syneza.cam.scanner.free.activity.implicitIntents.ToolsActivity
import com.syneza.cam.scanner.free.activity.split.activity.SplitPagesActivity

class SplitPagesLauncher(private val activity: ToolsActivity) {
    fun run() {
        val activity = activity
        val intent = Intent(activity, SplitPagesActivity::class.java)
        // passwordProtected equal to 1 picks protectedPath; any other value picks dataPath.
        // pdfModels must not be empty.
        val str = if (activity.pdfModels[0].passwordProtected == 1) activity.pdfModels[0].protectedPath.toString() else activity.pdfModels[0].dataPath.toString()
        PdfHelper.lastSource = str
        intent.putExtra("inputFile", str)
        intent.putExtra("from", activity.sourceTag)
        intent.putExtra("split_intent_source", "tools_screen")
        intent.putExtra("isUserFromOutSideApp", true)
        intent.putExtra("userFrom", "toolsActivity")
        activity.startActivity(intent)
        activity.finish()
    }
}
