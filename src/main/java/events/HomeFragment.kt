package events

/** EventBus event: the playlists changed, so the playlists screen reloads its list. */
class HomeFragment
