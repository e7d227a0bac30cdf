/*
 * Supplies fixed Compose colors as packed long values, one per index 0–15, through the Function0
 * interface. The sixteen shared instances are built once in the static block and hold only their
 * index. invoke recomputes the color on every call, so caching is left to callers such as
 * ThemeColors, which wrap each instance in a Lazy.
 */
package app.support;

import androidx.compose.ui.graphics.ColorKt;

import kotlin.jvm.functions.Function0;

public final class ColorSwatches implements Function0<Long> {
    /**
     * The fields are declared out of numeric order, but each colorSwatchN is constructed with
     * index N below.
     */
    public static final ColorSwatches colorSwatch0;
    public static final ColorSwatches colorSwatch1;
    public static final ColorSwatches colorSwatch10;
    public static final ColorSwatches colorSwatch11;
    public static final ColorSwatches colorSwatch12;
    public static final ColorSwatches colorSwatch13;
    public static final ColorSwatches colorSwatch14;
    public static final ColorSwatches colorSwatch15;
    public static final ColorSwatches colorSwatch2;
    public static final ColorSwatches colorSwatch3;
    public static final ColorSwatches colorSwatch4;
    public static final ColorSwatches colorSwatch5;
    public static final ColorSwatches colorSwatch6;
    public static final ColorSwatches colorSwatch7;
    public static final ColorSwatches colorSwatch8;
    public static final ColorSwatches colorSwatch9;

    static {
        colorSwatch0 = new ColorSwatches(0);
        colorSwatch1 = new ColorSwatches(1);
        colorSwatch2 = new ColorSwatches(2);
        colorSwatch3 = new ColorSwatches(3);
        colorSwatch4 = new ColorSwatches(4);
        colorSwatch5 = new ColorSwatches(5);
        colorSwatch6 = new ColorSwatches(6);
        colorSwatch7 = new ColorSwatches(7);
        colorSwatch8 = new ColorSwatches(8);
        colorSwatch9 = new ColorSwatches(9);
        colorSwatch10 = new ColorSwatches(10);
        colorSwatch11 = new ColorSwatches(11);
        colorSwatch12 = new ColorSwatches(12);
        colorSwatch13 = new ColorSwatches(13);
        colorSwatch14 = new ColorSwatches(14);
        colorSwatch15 = new ColorSwatches(15);
    }
    /**
     * Selects the case in invoke. It is not range-checked, so any value outside 0–14, including
     * negative ones, gets the default color.
     */
    public final int index;

    public ColorSwatches(int index) {
        this.index = index;
    }

    @Override
    public final Long invoke() {
        long color;
        // Literals that fit in an int go to Color(int); larger ones carry the L suffix and go to
        // Color(long). Both forms describe a 32-bit ARGB color, so the choice of overload does not
        // change how a value is read.
        switch (index) {
            case 0:
                color = ColorKt.Color(855638016);
                break;
            case 1:
                color = ColorKt.Color(4280631760L);
                break;
            case 2:
                color = ColorKt.Color(4281602398L);
                break;
            case 3:
                color = ColorKt.Color(4288946509L);
                break;
            case 4:
                color = ColorKt.Color(4293879384L);
                break;
            case 5:
                color = ColorKt.Color(445155464);
                break;
            case 6:
                color = ColorKt.Color(4281366918L);
                break;
            case 7:
                color = ColorKt.Color(4278430196L);
                break;
            case 8:
                color = ColorKt.Color(4289225215L);
                break;
            case 9:
                color = ColorKt.Color(4294948417L);
                break;
            case 10:
                color = ColorKt.Color(872396353);
                break;
            case 11:
                color = ColorKt.Color(4294151297L);
                break;
            case 12:
                color = ColorKt.Color(4294924066L);
                break;
            case 13:
                color = ColorKt.Color(4283370496L);
                break;
            case 14:
                color = ColorKt.Color(4290721292L);
                break;
            // Index 15 has no case of its own and lands here, along with every other unmatched
            // index.
            default:
                color = ColorKt.Color(4290936812L);
                break;
        }

        // Java can't box Compose's Color value class: the swatch is its packed value.
        return color;
    }
}
