/*
 * Implements a Comparator whose behaviour is fixed at construction by an integer mode, with the
 * type of the delegate object depending on that mode. Mode 0 treats the delegate as an array of
 * Function1 selectors and compares their Comparable results in order. Modes 1 through 8 call a
 * Function2 on both elements and use its numeric result. Any other mode ranks elements by a
 * PaywallLauncher's priority, highest first. A delegate that does not match its mode makes compare
 * throw a ClassCastException.
 */
package Oa;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import java.util.Comparator;

import s2.PaywallLauncher;

public final class OrderedComparator implements Comparator {
    /**
     * Selects the comparison strategy and, through it, the required runtime type of delegate.
     */
    public final int mode;
    public final Object delegate;

    public OrderedComparator(Object obj, int i) {
        this.mode = i;
        this.delegate = obj;
    }

    @Override
    public final int compare(Object first, Object second) {
        switch (this.mode) {
            case 0:
                // The first selector whose values differ decides the order.
                Function1[] selectors = (Function1[]) this.delegate;
                // Stays 0 when every selector gives equal values or the array is empty, so such
                // elements compare as equal.
                int result = 0;
                int length = selectors.length;
                int i = 0;
                while (i < length) {
                    Function1 selector = selectors[i];
                    // Kotlin's compareValues orders a null selector result before any non-null
                    // one.
                    int comparison = kotlin.comparisons.ComparisonsKt.compareValues(
                            (Comparable) selector.invoke(first),
                            (Comparable) selector.invoke(second)
                    );
                    if (comparison != 0) {
                        result = comparison;
                        break;
                    }
                    i++;
                }
                return result;
            case 1:
                // Cases 1 to 8 all take the same path; the Function2 result must be a Number, and
                // only its int value is used.
                return ((Number) ((Function2) this.delegate).invoke(first, second)).intValue();
            case 2:
                return ((Number) ((Function2) this.delegate).invoke(first, second)).intValue();
            case 3:
                return ((Number) ((Function2) this.delegate).invoke(first, second)).intValue();
            case 4:
                return ((Number) ((Function2) this.delegate).invoke(first, second)).intValue();
            case 5:
                return ((Number) ((Function2) this.delegate).invoke(first, second)).intValue();
            case 6:
                return ((Number) ((Function2) this.delegate).invoke(first, second)).intValue();
            case 7:
                return ((Number) ((Function2) this.delegate).invoke(first, second)).intValue();
            case 8:
                return ((Number) ((Function2) this.delegate).invoke(first, second)).intValue();
            default:
                // Descending by priority.
                PaywallLauncher launcher = (PaywallLauncher) this.delegate;
                // If first has priority 3 and second has 5, this returns 5 - 3 = 2, so first sorts
                // after second.
                return launcher.priorityOf(second) - launcher.priorityOf(first);
        }
    }
}
