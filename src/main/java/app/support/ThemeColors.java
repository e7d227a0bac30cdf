/*
 * Caches sixteen ColorSwatches colors as Lazy values, computing each packed color on its first
 * read, and exposes four of them through typed getters. The letters do not follow swatch order, so
 * each getter's swatch index comes from the static block: accent is swatch 9, text is 11, divider
 * is 12 and primary is 0.
 */
package app.support;

import app.util4.AppUtils;

import kotlin.Lazy;

public abstract class ThemeColors {

    public static final Lazy themeColorA;
    public static final Lazy themeColorB;
    public static final Lazy themeColorC;
    public static final Lazy themeColorD;
    public static final Lazy themeColorE;
    public static final Lazy themeColorF;
    public static final Lazy themeColorG;
    public static final Lazy themeColorH;
    public static final Lazy themeColorI;
    public static final Lazy themeColorJ;
    public static final Lazy themeColorK;
    public static final Lazy themeColorL;
    public static final Lazy themeColorM;
    public static final Lazy themeColorN;
    public static final Lazy themeColorO;
    public static final Lazy themeColorP;

    static {
        // Every swatch 0–15 is used exactly once across A–P; for example, A holds swatch 12 and O
        // holds swatch 0.
        themeColorA = AppUtils.INSTANCE.createUnsafeLazy(ColorSwatches.colorSwatch12);
        themeColorB = AppUtils.INSTANCE.createUnsafeLazy(ColorSwatches.colorSwatch13);
        themeColorC = AppUtils.INSTANCE.createUnsafeLazy(ColorSwatches.colorSwatch14);
        themeColorD = AppUtils.INSTANCE.createUnsafeLazy(ColorSwatches.colorSwatch15);
        themeColorE = AppUtils.INSTANCE.createUnsafeLazy(ColorSwatches.colorSwatch9);
        themeColorF = AppUtils.INSTANCE.createUnsafeLazy(ColorSwatches.colorSwatch10);
        themeColorG = AppUtils.INSTANCE.createUnsafeLazy(ColorSwatches.colorSwatch11);
        themeColorH = AppUtils.INSTANCE.createUnsafeLazy(ColorSwatches.colorSwatch4);
        themeColorI = AppUtils.INSTANCE.createUnsafeLazy(ColorSwatches.colorSwatch3);
        themeColorJ = AppUtils.INSTANCE.createUnsafeLazy(ColorSwatches.colorSwatch7);
        themeColorK = AppUtils.INSTANCE.createUnsafeLazy(ColorSwatches.colorSwatch1);
        themeColorL = AppUtils.INSTANCE.createUnsafeLazy(ColorSwatches.colorSwatch2);
        themeColorM = AppUtils.INSTANCE.createUnsafeLazy(ColorSwatches.colorSwatch8);
        themeColorN = AppUtils.INSTANCE.createUnsafeLazy(ColorSwatches.colorSwatch6);
        themeColorO = AppUtils.INSTANCE.createUnsafeLazy(ColorSwatches.colorSwatch0);
        themeColorP = AppUtils.INSTANCE.createUnsafeLazy(ColorSwatches.colorSwatch5);
    }

    public static long getAccentColor() {
        // getValue returns the boxed Long from ColorSwatches.invoke, and the cast plus unboxing
        // give the raw packed value. It is never null, because every swatch case assigns a color.
        return((Long) themeColorE.getValue());
    }

    public static long getTextColor() {
        return((Long) themeColorG.getValue());
    }

    public static long getDividerColor() {
        return((Long) themeColorA.getValue());
    }

    public static long getPrimaryColor() {
        return((Long) themeColorO.getValue());
    }
}
