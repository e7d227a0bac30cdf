/*
 * Static entry points for six LevelPlay banner callbacks, each taking a nullable listener and the
 * ad info; all bodies are empty, so neither argument is read.
 */
package ads

import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.banner.LevelPlayBannerAdViewListener

// No-op default handlers for banner listener callbacks.
object BannerAdListeners {
    @JvmStatic
    fun onBannerAdLoaded(listener: LevelPlayBannerAdViewListener?, adInfo: LevelPlayAdInfo) {
    }

    @JvmStatic
    fun onBannerAdShown(listener: LevelPlayBannerAdViewListener?, adInfo: LevelPlayAdInfo) {
    }

    /**
     * The only handler that also takes a LevelPlayAdError; it is ignored like the other arguments.
     */
    @JvmStatic
    fun onBannerAdLoadFailed(listener: LevelPlayBannerAdViewListener?, adInfo: LevelPlayAdInfo, error: LevelPlayAdError) {
    }

    @JvmStatic
    fun onBannerAdClicked(listener: LevelPlayBannerAdViewListener?, adInfo: LevelPlayAdInfo) {
    }

    @JvmStatic
    fun onBannerAdLeftApplication(listener: LevelPlayBannerAdViewListener?, adInfo: LevelPlayAdInfo) {
    }

    @JvmStatic
    fun onBannerAdExpanded(listener: LevelPlayBannerAdViewListener?, adInfo: LevelPlayAdInfo) {
    }
}
