/*
 * A no-argument Callback that writes a Boolean into one MutableValueHolder, with kind choosing the
 * write: set false, set true, invert the current value, or set false through
 * UiHelpers.setStateValue.
 */
package unnamed;

import C5.ValueProvider;
import I4.UiHelpers;
import La.Unit;
import R.MutableValueHolder;
import Wa.Callback;

public final class MutableStateAction implements Callback {
    public final int kind;
    public final MutableValueHolder state;

    /**
     * The valueProvider argument is not stored; this constructor always uses kind 2, so invoke
     * sets the holder to false.
     */
    public MutableStateAction(ValueProvider valueProvider, MutableValueHolder mutableValueHolder) {
        this.kind = 2;
        this.state = mutableValueHolder;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.state.setValue(Boolean.FALSE);
                return Unit.a;
            case 1:
                this.state.setValue(Boolean.FALSE);
                return Unit.a;
            case 2:
                this.state.setValue(Boolean.FALSE);
                return Unit.a;
            case 3:
                // Inverting needs the holder to contain a non-null Boolean, or the cast or the
                // unboxing throws; a holder at TRUE becomes FALSE, and a second call brings it
                // back to TRUE.
                this.state.setValue(Boolean.valueOf(!((Boolean) this.state.getValue()).booleanValue()));
                return Unit.a;
            case 4:
                this.state.setValue(Boolean.valueOf(!((Boolean) this.state.getValue()).booleanValue()));
                return Unit.a;
            case 5:
                this.state.setValue(Boolean.valueOf(!((Boolean) this.state.getValue()).booleanValue()));
                return Unit.a;
            case 6:
                this.state.setValue(Boolean.valueOf(!((Boolean) this.state.getValue()).booleanValue()));
                return Unit.a;
            case 7:
                this.state.setValue(Boolean.TRUE);
                return Unit.a;
            case 8:
                this.state.setValue(Boolean.FALSE);
                return Unit.a;
            case 9:
                UiHelpers.setStateValue(this.state, false);
                return Unit.a;
            // Any kind outside 0 to 9, negatives included, sets false, as kinds 0, 1, 2 and 8 do.
            default:
                this.state.setValue(Boolean.FALSE);
                return Unit.a;
        }
    }

    public MutableStateAction(MutableValueHolder mutableValueHolder, int kind) {
        this.kind = kind;
        this.state = mutableValueHolder;
    }

}
