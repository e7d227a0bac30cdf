// Interim stand-in for the first-commit src/pending/java/app/util6/CallbackAdapter.kt, a merged
// class whose other kinds are Media3 and InMobi library internals; it stays in src/pending. Only
// kind 15, the AI chat's rewarded ad: the watched ad grants three more chat messages. Delete this
// file when the real one is brought in.
package app.util6

import android.widget.Toast
import app.storage.OptionsStore
import com.at.R
import com.at.components.options.Options
import com.at.ui.chat.ChatActivity
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem

class CallbackAdapter(@JvmField val target: Any?, @JvmField val kind: Int) : OnUserEarnedRewardListener {
	override fun onUserEarnedReward(it: RewardItem) {
		val activity = target as ChatActivity
		Toast.makeText(activity, R.string.chat_reward_granted, Toast.LENGTH_LONG).show()
		Options.availableChat += 3L
		OptionsStore.writeOptionsFileAsync(activity)
	}
}
