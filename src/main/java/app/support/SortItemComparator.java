/*
 * Orders BrowserItem objects by their sortKey through Kotlin's compareValues, which puts null keys
 * before non-null ones; both switch branches compare the same way, and a non-BrowserItem argument
 * fails the cast with ClassCastException.
 */
package app.support;

import app.playlist2.BrowserItem;
import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

public final class SortItemComparator implements Comparator {
    public final int index;

    public SortItemComparator(int index) {
        this.index = index;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (this.index) {
            case 0: return ComparisonsKt.compareValues(((BrowserItem) obj).sortKey, ((BrowserItem) obj2).sortKey);
            default: return ComparisonsKt.compareValues(((BrowserItem) obj).sortKey, ((BrowserItem) obj2).sortKey);
        }
    }
}
