package app.ports

/** What a ports Callback binds its content to. */
interface BindTarget
