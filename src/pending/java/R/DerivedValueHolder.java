/*
 * ValueHolder whose value comes from a callback wrapped by AppUtils.createUnsafeLazy; readValue
 * ignores the map argument.
 */
package R;

import app.functions.Callback;
import app.lazy.LazyValue;
import app.util.AppUtils;

public final class DerivedValueHolder implements ValueHolder {
    public final LazyValue state;

    public DerivedValueHolder(Callback callback) {
        this.state = AppUtils.createUnsafeLazy(callback);
    }

    @Override
    public final Object readValue(CompositionLocalMap compositionLocalMap) {
        return this.state.getValue();
    }
}
