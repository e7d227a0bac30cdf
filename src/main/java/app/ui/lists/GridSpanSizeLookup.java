/*
 * Gives a GridLayoutManager a span size for each adapter position. Items of one chosen view type
 * take 1 span and all other items take 3. The mode picks that view type: 11 for mode 0 and 1 for
 * any other mode. The adapter is fetched from the RecyclerView on every call, so a swapped adapter
 * is picked up at once.
 */
package app.ui.lists;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final int mode;
    public final RecyclerView recyclerView;

    public GridSpanSizeLookup(RecyclerView recyclerView, int mode) {
        super();
        this.mode = mode;
        this.recyclerView = recyclerView;
    }

    @Override
    public final int getSpanSize(int i) {
        // Mode 0: a missing adapter gives 3. For example, view type 11 gives 1 and view type 1
        // gives 3.
        switch (mode) {
            case 0:
                RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
                Integer itemViewType = adapter != null ? Integer.valueOf(adapter.getItemViewType(i)) : null;
                return (itemViewType == null || itemViewType.intValue() != 11) ? 3 : 1;
            default:
                // Other modes: a null RecyclerView or adapter gives 3. For example, view type 1
                // gives 1 and view type 11 gives 3.
                RecyclerView recyclerView = this.recyclerView;
                RecyclerView.Adapter<?> adapter2 = recyclerView != null ? recyclerView.getAdapter() : null;
                Integer itemViewType2 = adapter2 != null ? Integer.valueOf(adapter2.getItemViewType(i)) : null;
                if (itemViewType2 != null) {
                    int intValue = itemViewType2.intValue();
                    int i1 = 1;
                    if (intValue == 1) {
                        return i1;
                    }
                }
                return 3;
        }
    }
}
