package app.player.listeners

/** What the notifier calls back when a paid feature is asked for. */
interface PaywallLauncher
