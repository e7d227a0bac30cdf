/*
 * A ReadableState whose value can also be replaced through setValue.
 */
package R;

public interface MutableValueHolder extends ReadableState {
    void setValue(Object obj);
}
