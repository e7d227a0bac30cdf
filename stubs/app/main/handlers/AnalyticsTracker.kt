// Interim stand-in for the first-commit app/main/handlers/AnalyticsTracker.kt (analytics and
// track clicks), which stays in src/pending until its analytics SDK stand-in and track screens
// build. BaseApplication only keeps one as a lock. Delete this file when it is brought in.
package app.main.handlers

class AnalyticsTracker
