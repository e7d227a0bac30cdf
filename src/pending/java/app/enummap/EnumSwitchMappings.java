/*
 * Lookup tables that turn enum ordinals into fixed case numbers 1 to 3, one for
 * IdResolver.Strategy and one for RemoteParams.IdParams.IdMode, so switches stay correct if enum
 * order changes. Any constant not listed maps to 0.
 */
package app.enummap;

import app.remoteconfig.RemoteParams;

public abstract class EnumSwitchMappings {
    public static final int[] $EnumSwitchMapping$0;
    public static final int[] $EnumSwitchMapping$1;

    static {
        int[] iArr = new int[IdResolver.Strategy.values().length];
        iArr[IdResolver.Strategy.DISABLE_ID.ordinal()] = 1;
        iArr[IdResolver.Strategy.FALLBACK.ordinal()] = 2;
        iArr[IdResolver.Strategy.ALLOW_ID.ordinal()] = 3;
        $EnumSwitchMapping$0 = iArr;
        int[] iArr2 = new int[RemoteParams.IdParams.IdMode.values().length];
        iArr2[RemoteParams.IdParams.IdMode.DISABLE_ID.ordinal()] = 1;
        iArr2[RemoteParams.IdParams.IdMode.ALLOW_ID.ordinal()] = 2;
        iArr2[RemoteParams.IdParams.IdMode.LEGACY.ordinal()] = 3;
        $EnumSwitchMapping$1 = iArr2;
    }
}
