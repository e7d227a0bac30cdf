package com.applovin.impl.adview

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

/** Touch handling picked by [kind]. 2: the lock overlay takes every touch, so nothing under it reacts. */
class OverlayTouchListener(private val kind: Int) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean = kind == 2
}
