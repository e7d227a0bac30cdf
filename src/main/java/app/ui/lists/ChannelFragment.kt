package app.ui.lists

import androidx.fragment.app.Fragment
import app.support.StringDecoder
import app.ui.DialogUtils
import com.at.MainActivity

/**
 * The home screen of channels. Its companion holds the video ids that the channel and genre
 * tiles pick their pictures from at random (the ones for a channel are named by the channel's
 * title string id); the ids are hidden configuration, blank in this copy.
 */
class ChannelFragment : Fragment() {
    companion object {
        /** Asks the user for feedback: the review prompt. */
        @JvmStatic
        fun showFeedbackMessage(activity: MainActivity) = DialogUtils.showReviewPrompt(activity, false)

        private fun hiddenIds(): Array<String> = arrayOf(StringDecoder.decode(""))

        @JvmField val topIds = hiddenIds()
        @JvmField val radioIds = hiddenIds()
        @JvmField val trendingIds = hiddenIds()
        @JvmField val tiktokIds = hiddenIds()
        @JvmField val commonFor2131886568 = hiddenIds()
        @JvmField val moviesFor2131886118 = hiddenIds()
        @JvmField val moviesFor2131886138 = hiddenIds()
        @JvmField val moviesFor2131886157 = hiddenIds()
        @JvmField val moviesFor2131886159 = hiddenIds()
        @JvmField val moviesFor2131886196 = hiddenIds()
        @JvmField val moviesFor2131886310 = hiddenIds()
        @JvmField val moviesFor2131886329 = hiddenIds()
        @JvmField val moviesFor2131886361 = hiddenIds()
        @JvmField val moviesFor2131886392 = hiddenIds()
        @JvmField val moviesFor2131886395 = hiddenIds()
        @JvmField val moviesFor2131886408 = hiddenIds()
        @JvmField val moviesFor2131886531 = hiddenIds()
        @JvmField val moviesFor2131886533 = hiddenIds()
        @JvmField val moviesFor2131886741 = hiddenIds()
        @JvmField val moviesFor2131886744 = hiddenIds()
        @JvmField val moviesFor2131886776 = hiddenIds()
        @JvmField val moviesFor2131886914 = hiddenIds()
        @JvmField val moviesFor2131887122 = hiddenIds()
        @JvmField val moviesFor2131887126 = hiddenIds()
        @JvmField val moviesFor2131887150 = hiddenIds()
        @JvmField val moviesFor2131887283 = hiddenIds()
        @JvmField val moviesFor2131887349 = hiddenIds()
        @JvmField val moviesFor2131887351 = hiddenIds()
        @JvmField val moviesFor2131887368 = hiddenIds()
        @JvmField val moviesFor2131887408 = hiddenIds()
        @JvmField val moviesFor2131887451 = hiddenIds()
        @JvmField val moviesFor2131887519 = hiddenIds()
        @JvmField val moviesFor2131887539 = hiddenIds()
        @JvmField val moviesFor2131887543 = hiddenIds()
        @JvmField val moviesFor2131887675 = hiddenIds()
        @JvmField val moviesFor2131887700 = hiddenIds()
        @JvmField val moviesFor2131887737 = hiddenIds()
        @JvmField val playlistsFor2131887207 = hiddenIds()
        @JvmField val playlistsFor2131887218 = hiddenIds()
        @JvmField val playlistsFor2131887492 = hiddenIds()
        @JvmField val playlistsFor2131887510 = hiddenIds()
        @JvmField val playlistsFor2131887675 = hiddenIds()
        @JvmField val playlistsFor2131887712 = hiddenIds()
    }
}
