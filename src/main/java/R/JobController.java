/*
 * Contract for an object that can be started, stopped and cancelled.
 */
package R;

public interface JobController {
    void cancel();

    void start();

    void stop();
}
