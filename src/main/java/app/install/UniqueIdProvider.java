/*
 * Declares a suspending supplier of a UUID, resumed through the given continuation.
 */
package app.install;

import java.util.UUID;

import kotlin.coroutines.Continuation;

public interface UniqueIdProvider {
   Object getId(Continuation<? super UUID> continuation);
}
