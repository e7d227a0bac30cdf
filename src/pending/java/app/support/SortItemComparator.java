package app.support;

import app.playlist2.BrowserItem;
import app.util3.AppUtils;

import java.util.Comparator;

public final class SortItemComparator implements Comparator {
    public final int index;

    public SortItemComparator(int index) {
        this.index = index;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (this.index) {
            case 0: return AppUtils.compareNullable(((BrowserItem) obj).sortKey, ((BrowserItem) obj2).sortKey);
            default: return AppUtils.compareNullable(((BrowserItem) obj).sortKey, ((BrowserItem) obj2).sortKey);
        }
    }
}
