package app.events

/** Posted on the event bus when playback stops or buffers: the track lists refresh their rows. */
class StopEvent
