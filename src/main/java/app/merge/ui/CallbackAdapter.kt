package app.merge.ui

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.sheets.InfoSheetFragment
import app.util8.postGone
import com.hm.admanagerx.isPremium
import com.syneza.cam.scanner.free.activity.split.activity.SplitResultActivity

/** Result callback shared by several screens; [kind] picks the branch. */
class CallbackAdapter(private val target: Any, private val kind: Int) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        when (kind) {
            // The exit-feedback sheet closes once the screen it opened returns.
            14 -> (target as InfoSheetFragment).dismissAllowingStateLoss()
            // The split result's paywall (its pro icon) returns: a user now premium loses the icon
            // and the banners, as the screen's own start does for one.
            21 -> (target as SplitResultActivity).takeIf { isPremium(it) }?.let {
                it.mBinding.toolbar.ivPremium.postGone()
                it.premiumViewModel.hideBanners()
            }
        }
    }
}
