// Stand-in for Google Mobile Ads (com.google.android.gms.ads), which no registry serves: told when the user
// earns a rewarded ad's reward. No ad loads, so it is never called.
package com.google.android.gms.ads

import com.google.android.gms.ads.rewarded.RewardItem

fun interface OnUserEarnedRewardListener {
    fun onUserEarnedReward(reward: RewardItem)
}
