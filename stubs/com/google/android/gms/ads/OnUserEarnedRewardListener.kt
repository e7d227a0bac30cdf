// Stand-in for Google Mobile Ads (not served): told when a rewarded ad grants its reward. No ad
// loads here, so it is never called.
package com.google.android.gms.ads

import com.google.android.gms.ads.rewarded.RewardItem

fun interface OnUserEarnedRewardListener {
	fun onUserEarnedReward(item: RewardItem)
}
