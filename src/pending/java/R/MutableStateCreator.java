/*
 * Parcelable creator that restores a ParcelableSnapshotMutableState. readState first reads the
 * stored value, using the given class loader or, when none is given, this class's own. It then
 * reads an int policy code: 0 gives neverEqual, 1 structuralEquality and 2 referentialEquality,
 * and any other code throws IllegalStateException naming it. The value must therefore come before
 * the code in the parcel, and newArray returns an array of the requested length.
 */
package R;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.compose.runtime.ParcelableSnapshotMutableState;

import app.text.StringUtils;

public final class MutableStateCreator implements Parcelable.ClassLoaderCreator {
    public static ParcelableSnapshotMutableState readState(Parcel parcel, ClassLoader classLoader) {
        StatePolicy policy;
        Object readValue = parcel.readValue(classLoader == null ? MutableStateCreator.class.getClassLoader() : classLoader);
        int readInt = parcel.readInt();
        if (readInt == 0) {
            policy = StatePolicy.neverEqual;
        } else if (readInt == 1) {
            policy = StatePolicy.structuralEquality;
        } else if (readInt == 2) {
            policy = StatePolicy.referentialEquality;
        } else {
            throw new IllegalStateException(StringUtils.wrap(readInt, "Unsupported MutableState policy ", " was restored"));
        }
        return new ParcelableSnapshotMutableState(readValue, policy);
    }

    @Override
    public final Object createFromParcel(Parcel parcel, ClassLoader classLoader) {
        return readState(parcel, classLoader);
    }

    @Override
    public final Object[] newArray(int i) {
        return new ParcelableSnapshotMutableState[i];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return readState(parcel, null);
    }
}
