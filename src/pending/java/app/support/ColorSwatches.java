package app.support;

import app.functions.Callback;
import app.graphics.Color2;
import app.graphics.ColorConverter;

public final class ColorSwatches implements Callback {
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
    public final int index;

    public ColorSwatches(int index) {
        this.index = index;
    }

    @Override
    public final Object invoke() {
        long color;
        switch (index) {
            case 0:
                color = ColorConverter.fromInt(855638016);
                break;
            case 1:
                color = ColorConverter.fromLong(4280631760L);
                break;
            case 2:
                color = ColorConverter.fromLong(4281602398L);
                break;
            case 3:
                color = ColorConverter.fromLong(4288946509L);
                break;
            case 4:
                color = ColorConverter.fromLong(4293879384L);
                break;
            case 5:
                color = ColorConverter.fromInt(445155464);
                break;
            case 6:
                color = ColorConverter.fromLong(4281366918L);
                break;
            case 7:
                color = ColorConverter.fromLong(4278430196L);
                break;
            case 8:
                color = ColorConverter.fromLong(4289225215L);
                break;
            case 9:
                color = ColorConverter.fromLong(4294948417L);
                break;
            case 10:
                color = ColorConverter.fromInt(872396353);
                break;
            case 11:
                color = ColorConverter.fromLong(4294151297L);
                break;
            case 12:
                color = ColorConverter.fromLong(4294924066L);
                break;
            case 13:
                color = ColorConverter.fromLong(4283370496L);
                break;
            case 14:
                color = ColorConverter.fromLong(4290721292L);
                break;
            default:
                color = ColorConverter.fromLong(4290936812L);
                break;
        }

        return new Color2(color);
    }
}
