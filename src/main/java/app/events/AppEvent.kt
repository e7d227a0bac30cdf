package app.events

/** Bus event: the device's tracks were synced into the database (media.tracker.AppStartupLambda). */
class AppEvent
