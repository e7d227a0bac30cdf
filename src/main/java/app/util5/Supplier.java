/*
 * Generic single-method interface whose get returns a value of type T.
 */
package app.util5;

public interface Supplier<T> {
    T get();
}
