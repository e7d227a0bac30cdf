/*
 * Ties a controller to a RecyclerView and creates click and long-click handlers bound to itself.
 * It stores itself in the view's tag under recycler_view_controller_key, so code that holds only
 * the view can reach it, and it registers a child attach listener. A null RecyclerView is
 * accepted: the handlers are still built, but nothing is attached.
 */
package app.ui;

import app.main.handlers.LongClickHandler;
import app.ui.listeners.ClickHandler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

import com.at.R;

public final class RecyclerViewController {
    public ClickHandler adapterCallback;
    public LongClickHandler longClickListener;
    public final ClickBindingListener scrollListener;
    /**
     * Starts as VibrationHelper.noOpAction until a caller replaces it.
     */
    public Function3<RecyclerView, Integer, View, Unit> layoutProvider = VibrationHelper.noOpAction;
    public final RecyclerView recyclerView;

    public RecyclerViewController(RecyclerView recyclerView2) {
        this.recyclerView = recyclerView2;
        this.adapterCallback = new ClickHandler(this, 1);
        this.longClickListener = new LongClickHandler(this, 1);
        this.scrollListener = new ClickBindingListener(this);
        if (recyclerView2 != null) {
            recyclerView2.setTag(R.id.recycler_view_controller_key, this);
        }
        if (recyclerView2 != null) {
            recyclerView2.addOnChildAttachStateChangeListener(this.scrollListener);
        }
    }
}
