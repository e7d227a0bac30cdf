package app.main.handlers

/** The local media server that ValueProvider 12 creates; nothing in the build asks more of it. */
class LocalMediaServer
