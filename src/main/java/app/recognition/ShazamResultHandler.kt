/*
 * Reacts to one recognition result for ShazamActivity. A found match is passed back to the
 * activity's caller as an "artist - title" string, and the activity then finishes. Errors and
 * misses are logged and handled in one of two ways, depending on whether audio came from the
 * microphone: BackgroundJob runs on the IO dispatcher, or ResetViewsJob runs on the main
 * dispatcher. The class is itself a suspending function of a CoroutineScope, so it can be passed
 * wherever such a block is expected.
 */
package app.recognition

import android.app.Activity
import android.content.Intent
import android.util.Log
import app.util2.AppHelpers.logEventSimple as logEvent
import shazam.match.MatchError
import shazam.match.MatchFound
import shazam.match.MatchResult
import shazam.match.NoMatch
import com.at.recognition.ShazamActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ShazamResultHandler(
    private val recognitionResult: MatchResult,
    private val activity: ShazamActivity,
    private val fromMicrophone: Boolean
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) = handle()

    private val TAG = "RECOGNITION_TAG"

    suspend fun handle() {
        when (recognitionResult) {
            is MatchError -> {
                // The two branches differ only in which job runs and on which dispatcher. The
                // logged event and message are the same.
                when (fromMicrophone) {
                    true -> {
                        withContext(Dispatchers.IO) {
                            BackgroundJob(activity).run()
                        }
                        logEvent("shazam_error")
                        Log.d(TAG, "Error $recognitionResult")
                    }

                    else -> {
                        withContext(Dispatchers.Main) {
                            ResetViewsJob(activity).run()
                        }
                        logEvent("shazam_error")
                        Log.d(TAG, "Error $recognitionResult")

                    }
                }


            }

            is MatchFound -> {
                // Only the first matched item is used. If the list is empty, no result is set and
                // the activity stays open. A missing sh_artist or sh_title key prints as null, for
                // example "null - Title".
                recognitionResult
                    .matchedMediaItems
                    .firstOrNull()
                    ?.let {
                        val intent = Intent()
                        val extraResult =
                            "${it.parameters["sh_artist"]} - ${it.parameters["sh_title"]}"

                        val resultCode = Activity.RESULT_OK
                        activity.setResult(resultCode, intent.putExtra("result", extraResult))
                        activity.finish()
                    }


            }

            is NoMatch -> {
                when (fromMicrophone) {
                    true -> {
                        withContext(Dispatchers.IO) {
                            BackgroundJob(activity).run()
                        }
                        logEvent("shazam_no_match")
                        Log.d(TAG, "No match")
                    }

                    else -> {
                        withContext(Dispatchers.Main) {
                            ResetViewsJob(activity).run()
                        }
                        logEvent("shazam_no_match")
                        Log.d(TAG, "No match")

                    }
                }

            }
        }
    }


}
