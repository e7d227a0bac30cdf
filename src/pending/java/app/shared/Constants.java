/*
 * Exposes one SettingsStore, created when the class loads, through a static field.
 */
package app.shared;

import settings.SettingsStore;

public abstract class Constants {
	public static final SettingsStore shared = new SettingsStore();
}
