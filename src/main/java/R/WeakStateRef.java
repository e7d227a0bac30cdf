/*
 * Weak reference to any object, so holding it does not keep the referent alive.
 */
package R;

import java.lang.ref.WeakReference;

public final class WeakStateRef extends WeakReference {
    public WeakStateRef(Object obj) {
        super(obj);
    }
}
