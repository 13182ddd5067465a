package holders

import android.view.View

/** The three views that both layouts of the OCR rewarded gate have: close, watch an ad, unlock premium. */
data class RewardViews(val closeButton: View, val watchButton: View, val unlockButton: View)
