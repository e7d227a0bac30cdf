/*
 * Single shared key object used to look up an element in a coroutine context.
 */
package R;

import kotlin.coroutines.CoroutineContext;

public final class ContextKey implements CoroutineContext.Key {
    public static final ContextKey INSTANCE = new ContextKey();
}
