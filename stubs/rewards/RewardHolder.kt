// Stand-in for the ads SDK's rewarded-ad show wrapper (not served): hands the reward on.
package rewards

class RewardHolder(@JvmField val listener: Listener) {
	fun interface Listener {
		fun onUserEarnedReward()
	}
}
