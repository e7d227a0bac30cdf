/*
 * Base for an object that composes, invalidates and registers ControlledComposition instances
 * through abstract members. The composer hooks and the startComposing and doneComposing pair do
 * nothing by default. The local map defaults to LocalMapDefaults.EMPTY.
 */
package R;

import app.compose.ComposableLambda;

import java.util.Set;

import kotlin.coroutines.CoroutineContext;

public abstract class AbstractComposition {
    public void doneComposing() {
    }

    public CompositionLocalMap getLocalMap() {
        return LocalMapDefaults.EMPTY;
    }

    public void registerComposer(Composer composer) {
    }

    public void startComposing() {
    }

    public void unregisterComposer(Composer composer) {
    }

    public abstract void compose(ControlledComposition controlledComposition, ComposableLambda composableLambda);

    public abstract boolean collectsParameterInfo();

    public abstract boolean collectsSourceInfo();

    public abstract boolean collectsCallInfo();

    public abstract int getHashKey();

    public abstract CoroutineContext getEffectContext();

    public abstract void invalidate(ControlledComposition controlledComposition);

    public abstract void recordTables(Set set);

    public abstract void register(ControlledComposition controlledComposition);

    public abstract void unregister(ControlledComposition controlledComposition);
}
