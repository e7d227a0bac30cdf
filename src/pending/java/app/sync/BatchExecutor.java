/*
 * Runs a batch of PageChangeListener items; the Continuation parameter makes execute a Kotlin
 * suspend call returning ChatMessage.
 */
package app.sync;

import java.util.List;

import kotlin.coroutines.Continuation;

import org.json.JSONException;

/** Executes a batch of {@link PageChangeListener}s. */
public interface BatchExecutor {
    List<String> getOperations();
    Object execute(List<? extends PageChangeListener> batch, Continuation<? super ChatMessage> continuation) throws JSONException;
}
