// Stand-in for Google Mobile Ads (com.google.android.gms.ads), which no registry serves: the reward of a
// rewarded ad. No ad loads, so none is ever earned.
package com.google.android.gms.ads.rewarded

interface RewardItem {
    val amount: Int
    val type: String
}
