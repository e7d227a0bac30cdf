/*
 * Holds a deferred call whose target is chosen by kind. Kind 0 passes the String payload and two
 * callbacks to Y3.f_2.a; any other kind passes three callbacks to TrackFormatter.e. Each call also
 * receives the Composer from invoke and flags derived from changed with its lowest bit set.
 */
package unnamed;

import J3.TrackFormatter;
import R.Composer;
import R.d_2;
import La.Unit;
import Wa.Callback;
import Wa.SuspendBlock;

public final class DispatchLambda implements SuspendBlock
{
    public final int kind;
    public final Callback first;
    public final Callback second;
    public final Object payload;
    public final int changed;

    /**
     * This constructor fixes kind to 1 and stores the third callback as payload, which matches the
     * Callback cast in the default branch.
     */
    public DispatchLambda(Callback first, Callback second, Callback payload, int changed)
    {
        this.kind = 1;

        this.first = first;
        this.second = second;
        this.payload = payload;
        this.changed = changed;

    }

    /**
     * Kind 0 stores a String as payload, which matches the String cast in case 0; the second
     * invoke argument is never read.
     */
    public DispatchLambda(String payload, Callback first, Callback second, int changed)
    {
        this.kind = 0;
        this.payload = payload;
        this.first = first;
        this.second = second;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composer, Object argument) {
        int kind = this.kind;
        Composer composer2 = (Composer) composer;

        switch (kind) {
            case 0:
                int payloadFlags = d_2.J(this.changed | 1);
                Y3.f_2.a((String) this.payload, this.first, this.second, composer2, payloadFlags);
                return Unit.a;
            default:
                int callbackFlags = d_2.J(this.changed | 1);
                Callback callback1 = this.second;
                Callback callback2 = (Callback) this.payload;
                TrackFormatter.e(this.first, callback1, callback2, composer2, callbackFlags);
                return Unit.a;
        }
    }
}
