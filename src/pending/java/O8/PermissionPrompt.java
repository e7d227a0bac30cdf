/*
 * Declares a prompt for a permission that notifies subscribed handlers and suspends while asking,
 * resuming with a Boolean result.
 */
package O8;

import com.onesignal.common.events.IEventNotifier;

import kotlin.coroutines.Continuation;

public interface PermissionPrompt extends IEventNotifier {

    @Override
    boolean getHasSubscribers();

    boolean getCanRequestPermission();

    @Override
    void subscribe(Object handler);

    @Override
    void unsubscribe(Object handler);

    Object prompt(boolean fallbackToSettings, Continuation<? super Boolean> continuation);
}
