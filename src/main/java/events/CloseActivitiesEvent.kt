package events

/** Posted on EventBus to close the app's open secondary screens (the settings screen finishes on it). */
class CloseActivitiesEvent
