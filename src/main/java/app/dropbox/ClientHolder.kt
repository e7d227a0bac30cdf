package app.dropbox

/** Carries a Dropbox client (a DbxClientV2) to the folder listing fetches. */
class ClientHolder(@JvmField val holder: Any)
