package app.events

/** Posted on the event bus when playback starts. */
class StartEvent
