/*
 * Pair of hooks, one run on start and one run on stop.
 */
package R;

public interface LifecycleCallbacks {
    void onStart();

    void onStop();
}
