/*
 * ValueHolder backed by a ParcelableSnapshotMutableState, whose readValue ignores the map and
 * returns the state's current value. Equality and hash code both delegate to the wrapped state, so
 * two holders compare equal exactly when their states do. That keeps them consistent as keys in
 * hash-based collections.
 */
package R;

import androidx.compose.runtime.ParcelableSnapshotMutableState;

public final class DynamicValueHolder implements ValueHolder {
    public final ParcelableSnapshotMutableState state;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DynamicValueHolder)) {
            return false;
        }
        DynamicValueHolder dynamicValueHolder = (DynamicValueHolder) obj;
        if (!this.state.equals(dynamicValueHolder.state)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.state.hashCode();
    }

    @Override
    public final String toString() {
        return "DynamicValueHolder(state=" + this.state + ')';
    }

    public DynamicValueHolder(ParcelableSnapshotMutableState parcelableSnapshotMutableState) {
        this.state = parcelableSnapshotMutableState;
    }

    @Override
    public final Object readValue(CompositionLocalMap compositionLocalMap) {
        return this.state.getValue();
    }
}
