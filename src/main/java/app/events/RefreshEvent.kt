package app.events

/** Posted on the event bus when playlists were imported and saved: open playlist lists reload. */
class RefreshEvent
