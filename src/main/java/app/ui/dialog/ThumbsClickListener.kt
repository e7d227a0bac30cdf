package app.ui.dialog

import android.view.View
import app.chat.core.RewardedAdLoadCallback
import app.support.AppConfig
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd

/**
 * The free-messages prompt's buttons. Kind 0 (yes): loads a rewarded ad that, once watched, grants
 * more messages. Kind 1: closes the prompt.
 */
class ThumbsClickListener(private val dialog: ThumbsUpDialogFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (kind == 0) {
            val activity = dialog.chatActivity
            RewardedInterstitialAd.load(activity, AppConfig.chatRewardedAdUnit, AdRequest.Builder().build(), RewardedAdLoadCallback(activity))
        }
        dialog.dismissAllowingStateLoss()
    }
}
