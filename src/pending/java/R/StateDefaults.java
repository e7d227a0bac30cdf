/*
 * Exposes the shared DefaultStateFactory instance as DEFAULTS.
 */
package R;

public interface StateDefaults {
    DefaultStateFactory DEFAULTS = DefaultStateFactory.INSTANCE;
}
