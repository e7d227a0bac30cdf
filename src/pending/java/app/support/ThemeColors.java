package app.support;

import app.graphics.Color2;
import app.kotlin.Lazy2;
import app.utils.AppUtils;

public abstract class ThemeColors {

    public static final Lazy2 themeColorA;
    public static final Lazy2 themeColorB;
    public static final Lazy2 themeColorC;
    public static final Lazy2 themeColorD;
    public static final Lazy2 themeColorE;
    public static final Lazy2 themeColorF;
    public static final Lazy2 themeColorG;
    public static final Lazy2 themeColorH;
    public static final Lazy2 themeColorI;
    public static final Lazy2 themeColorJ;
    public static final Lazy2 themeColorK;
    public static final Lazy2 themeColorL;
    public static final Lazy2 themeColorM;
    public static final Lazy2 themeColorN;
    public static final Lazy2 themeColorO;
    public static final Lazy2 themeColorP;

    static {
        themeColorA = AppUtils.createUnsafeLazy(ColorSwatches.colorSwatch12);
        themeColorB = AppUtils.createUnsafeLazy(ColorSwatches.colorSwatch13);
        themeColorC = AppUtils.createUnsafeLazy(ColorSwatches.colorSwatch14);
        themeColorD = AppUtils.createUnsafeLazy(ColorSwatches.colorSwatch15);
        themeColorE = AppUtils.createUnsafeLazy(ColorSwatches.colorSwatch9);
        themeColorF = AppUtils.createUnsafeLazy(ColorSwatches.colorSwatch10);
        themeColorG = AppUtils.createUnsafeLazy(ColorSwatches.colorSwatch11);
        themeColorH = AppUtils.createUnsafeLazy(ColorSwatches.colorSwatch4);
        themeColorI = AppUtils.createUnsafeLazy(ColorSwatches.colorSwatch3);
        themeColorJ = AppUtils.createUnsafeLazy(ColorSwatches.colorSwatch7);
        themeColorK = AppUtils.createUnsafeLazy(ColorSwatches.colorSwatch1);
        themeColorL = AppUtils.createUnsafeLazy(ColorSwatches.colorSwatch2);
        themeColorM = AppUtils.createUnsafeLazy(ColorSwatches.colorSwatch8);
        themeColorN = AppUtils.createUnsafeLazy(ColorSwatches.colorSwatch6);
        themeColorO = AppUtils.createUnsafeLazy(ColorSwatches.colorSwatch0);
        themeColorP = AppUtils.createUnsafeLazy(ColorSwatches.colorSwatch5);
    }

    public static long getAccentColor() {
        return((Color2) themeColorE.getValue()).value;
    }

    public static long getTextColor() {
        return((Color2) themeColorG.getValue()).value;
    }

    public static long getDividerColor() {
        return((Color2) themeColorA.getValue()).value;
    }

    public static long getPrimaryColor() {
        return((Color2) themeColorO.getValue()).value;
    }
}
