/*
 * Sets a composable lambda as an activity's content. If the first child of the window's content
 * container is already a w0_2, that view is reused. Otherwise a new w0_2 is created. In both paths
 * the parent composition context is cleared before setContent is called. Only a newly created view
 * gets the decor-view owner setup and is attached through setContentView.
 */
package app.compose2;

import E0.w0_2;

import Q4.o_2;

import Z.b_2;

import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Y_2;

public abstract class ComposeContentHost {
    /**
     * -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the new content view wraps its content in both
     * width and height.
     */
    public static final ViewGroup.LayoutParams wrapContentParams = new ViewGroup.LayoutParams(-2, -2);

    public static void setContent(o_2 activity, b_2 composableLambda) {
        View decorView = activity.getWindow().getDecorView();
        ViewGroup viewGroup = (ViewGroup) decorView.findViewById(android.R.id.content);
        View childAt = viewGroup.getChildAt(0);
        w0_2 composeView = childAt instanceof w0_2 ? (w0_2) childAt : null;
        // The early return means the decor-view setup and setContentView run only when no w0_2 is
        // present yet.
        if (composeView != null) {
            composeView.setParentCompositionContext(null);
            composeView.setContent(composableLambda);
            return;
        }
        w0_2 composeView2 = new w0_2(activity);
        composeView2.setParentCompositionContext(null);
        composeView2.setContent(composableLambda);
        View decorView2 = activity.getWindow().getDecorView();
        // Attach the activity as view tree owner where none is set yet
        if (Y_2.e(decorView2) == null) {
            Y_2.j(decorView2, activity);
        }
        if (Y_2.f(decorView2) == null) {
            Y_2.k(decorView2, activity);
        }
        if (Rb.b_2.s(decorView2) == null) {
            Rb.b_2.E(decorView2, activity);
        }
        activity.setContentView(composeView2, wrapContentParams);
    }
}
