package app.recognition

import android.view.View
import com.at.recognition.ShazamActivity

/**
 * Kind 0 (a tap on the screen): while listening, stops and closes the screen; once stopped,
 * listens again. Kind 1 (the no-match card's button): hides the card and listens again.
 */
class RecognitionClickListener(private val activity: ShazamActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        val listening = ShazamRecognizer.cachedSession?.isActive == true && !activity.visualizerView.stopped
        when (kind) {
            0 -> if (listening) activity.finish() else restart()
            else -> restart()
        }
    }

    private fun restart() {
        ShazamRecognizer.cachedSession?.cancel()
        activity.updateLoadingState(false)
        activity.visualizerView.start()
        activity.startListening()
    }
}
