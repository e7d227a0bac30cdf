/*
 * Inside invoke, passes the value that k_2.J returns for the stored resource id and the composer
 * to w0_2.b. The remaining arguments are zero, null or false, followed by the mask 131070. Each
 * invoke returns B_2.a.
 */
package app.ui.composables;

import Aa.k_2;

import La.B_2;

import O.w0_2;

import R.o_2;

public final class ResourceComposableInvoker implements Wa.e_2 {
    public final int resourceId;

    public ResourceComposableInvoker(int resourceId) {
        this.resourceId = resourceId;
    }

    @Override
    public final Object invoke(Object composerObject, Object flags) {
        o_2 composer = (o_2) composerObject;
        // Skip when nothing changed and the composer allows skipping
        if ((((Number) flags).intValue() & 3) == 2 && composer.y()) {
            composer.L();
        } else {
            w0_2.b(k_2.J(this.resourceId, composer), null, 0L, 0L, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 131070);
        }
        return B_2.a;
    }
}
