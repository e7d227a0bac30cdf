/*
 * Mutable holder for one TextView, null until a caller assigns it.
 */
package app.support;

import android.widget.TextView;

public final class TextHolder {
    public TextView textView;
}
