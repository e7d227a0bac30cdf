package app.main.handlers

/** What OverlayDialogFragment's opener hands it; the fragment keeps nothing of it. */
interface DialogCallback
