package app.events

/** Bus event: a track of the play queue was replaced by another (unnamed.PlayFirstMatch). */
class QueueChangedEvent
