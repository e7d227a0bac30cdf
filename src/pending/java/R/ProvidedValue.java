/*
 * Pairs a composition local key with a provided value, constant and explicit flags, and an active
 * flag that starts true. getValueOrNull returns null for a constant entry and the stored value
 * otherwise. A non-constant entry that holds null is reported as a runtime error.
 */
package R;

public final class ProvidedValue {
    public final CompositionLocal compositionLocal;
    public final boolean explicit;
    public final boolean isConstant;
    public final CompositionLocalKey key;
    public final Object value;
    public boolean active = true;

    public ProvidedValue(CompositionLocalKey compositionLocalKey, Object obj, boolean z, CompositionLocal compositionLocal, boolean z2) {
        this.key = compositionLocalKey;
        this.isConstant = z;
        this.compositionLocal = compositionLocal;
        this.explicit = z2;
        this.value = obj;
    }

    public final Object getValueOrNull() {
        if (!this.isConstant) {
            Object obj = this.value;
            if (obj != null) {
                return obj;
            }
            ComposerKt.reportRuntimeError("Unexpected form of a provided value");
            throw null;
        }
        return null;
    }
}
