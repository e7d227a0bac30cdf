/*
 * Read-only view of a single value exposed through getValue.
 */
package R;

public interface ReadableState {
    Object getValue();
}
