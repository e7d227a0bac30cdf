/*
 * Builds two ComposableLambda instances once, at class initialisation, each wrapping a
 * ComposableBodies entry with a fixed key, so every use shares them.
 */
package R;

import app.compose.ComposableLambda;

public abstract class CachedLambdas {
    public static final ComposableLambda first;
    public static final ComposableLambda second;

    static {
        ComposableBodies firstBody = ComposableBodies.first;
        first = new ComposableLambda(954879418, firstBody, false);
        ComposableBodies secondBody = ComposableBodies.second;
        second = new ComposableLambda(1918065384, secondBody, false);
    }
}
