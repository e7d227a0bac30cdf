package app.main.handlers

/** What the application's component injects into BaseApplication. */
interface ChatApi
