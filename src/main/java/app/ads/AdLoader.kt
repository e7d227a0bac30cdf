package app.ads

/** The ad loader that ValueProvider 16 creates; no ad is loaded here. */
class AdLoader
