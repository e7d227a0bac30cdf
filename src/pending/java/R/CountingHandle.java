/*
 * Raises or lowers the nestingCount of its target, which is a Composer for kind 0 and a NodeState
 * for any other kind. Each call moves the count by exactly one, so an increment followed by a
 * decrement leaves it unchanged. A target of the wrong type throws ClassCastException.
 */
package R;

import app.layout.NodeState;

public final class CountingHandle {
    public final int kind;
    public final Object target;

    public CountingHandle(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    public final void decrement() {
        switch (this.kind) {
            case 0:
                ((Composer) this.target).nestingCount--;
                break;
            default:
                ((NodeState) this.target).nestingCount--;
                break;
        }
    }

    public final void increment() {
        switch (this.kind) {
            case 0:
                ((Composer) this.target).nestingCount++;
                break;
            default:
                ((NodeState) this.target).nestingCount++;
                break;
        }
    }
}
