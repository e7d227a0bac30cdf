/*
 * Suspend-style contract whose one call yields a RegistrationResult through its continuation.
 */
package app.push;

import kotlin.coroutines.Continuation;

public interface PushRegistrar {
    Object registerForPush(Continuation<? super RegistrationResult> continuation);
}
