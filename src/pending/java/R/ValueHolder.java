/*
 * Reads a value, given the current composition local map.
 */
package R;

public interface ValueHolder {
    Object readValue(CompositionLocalMap compositionLocalMap);
}
