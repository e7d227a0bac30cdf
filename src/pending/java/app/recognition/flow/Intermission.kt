/*
 * Outcome telling RecognitionLoop to pause, restart the recorder and try again.
 */
package app.recognition.flow

data class Intermission(
    val recordingIntermissionMs: Long,
    val retryMs: Long?
) : DelayedTask()
