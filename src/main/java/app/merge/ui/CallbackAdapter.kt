package app.merge.ui

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.sheets.InfoSheetFragment

/** Result callback shared by several screens; [kind] picks the branch. */
class CallbackAdapter(private val target: Any, private val kind: Int) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        when (kind) {
            // The exit-feedback sheet closes once the screen it opened returns.
            14 -> (target as InfoSheetFragment).dismissAllowingStateLoss()
        }
    }
}
