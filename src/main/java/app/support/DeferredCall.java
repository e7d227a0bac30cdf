/*
 * Wraps a storage-permission request as a Function0 so it can run later, with its arguments and
 * position fixed at construction.
 */
package app.support;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class DeferredCall implements Function0<Object> {
    public final int mode;

    public final String[] arguments;
    public final int position;

    public DeferredCall(String[] arguments, int position, int mode) {
        this.mode = mode;
        this.arguments = arguments;
        this.position = position;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        int position = this.position;
        String[] arguments = this.arguments;
        // Both branches forward the stored arguments and position to
        // StoragePermissions.recordAndRequest with -1L. Unit is then returned to satisfy
        // Function0.
        switch (this.mode) {
            default:
                Function0<?> callback = StoragePermissions.grantedCallback;
                StoragePermissions.recordAndRequest(arguments, position, -1L);
                break;
            case 0:
                Function0<?> callback2 = StoragePermissions.grantedCallback;

                StoragePermissions.recordAndRequest(arguments, position, -1L);
                break;
        }
        return unit;
    }
}
