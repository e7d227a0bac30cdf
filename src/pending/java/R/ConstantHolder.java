/*
 * Holds one shared StatePolicy created with argument 4.
 */
package R;

public final class ConstantHolder {
    public static final StatePolicy EMPTY = new StatePolicy(4);
}
