/*
 * Abstract holder that exposes a Drawable, a q0.c_2 state, a reset operation and a
 * Drawable.Callback setter.
 */
package app.ui.layout;

import android.graphics.drawable.Drawable;

public abstract class DrawableHolder {
    public abstract Drawable getDrawable();

    public abstract q0.c_2 getState();

    public abstract void reset();

    public abstract void setCallback(Drawable.Callback callback);
}
