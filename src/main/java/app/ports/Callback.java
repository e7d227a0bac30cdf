/*
 * Declares a titled callback that can bind itself to a BindTarget.
 */
package app.ports;

public interface Callback {

    String getTitle();

    void bind(BindTarget target);
}
