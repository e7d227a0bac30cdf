package ui.animation;

import android.view.animation.Interpolator;

import numeric.Padder;

/**
 * Base class for interpolators that sample a discrete set of values and
 * interpolate between two adjacent entries of [values].
 *
 * Subclasses provide the [values] array to use.
 */
public abstract class LookupInterpolator implements Interpolator {

    public final float[] values;
    public final float step;

    /**
     * values needs at least two entries; step is the input width of one segment.
     */
    public LookupInterpolator(float[] values) {
        this.values = values;
        this.step = 1f / (values.length - 1);
    }

    @Override
    public final float getInterpolation(float input) {
        if (input >= 1f) return 1f;
        if (input <= 0f) return 0f;

        // Clamping to length-2 keeps position+1 inside the array, e.g. with 5 values and input
        // 0.6: position 2, fraction 0.4.
        int position = Math.min((int) (input * (values.length - 1)), values.length - 2);
        float fraction = (input - position * step) / step;

        float start = values[position];
        float end = values[position + 1];

        return Padder.lerp(end, start, fraction, start);
    }
}
