/*
 * A ViewPager whose swiping can be switched off. It intercepts touches only while pagingEnabled
 * and acceptEvents are both true, and it handles touches only while pagingEnabled is true.
 * acceptEvents follows window attachment and can also be set directly.
 */
package com.android.library.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class ViewPagerCustom extends ViewPager {

    public boolean pagingEnabled = true;
    public boolean acceptEvents;


    public ViewPagerCustom(@NonNull Context context) {
        super(context);
    }

    public ViewPagerCustom(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        acceptEvents = true;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        acceptEvents = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // actionMasked holds the pointer count, not an action. With one pointer the event passes
        // through unchanged; with more, the event itself is rewritten to ACTION_UP first, so the
        // superclass sees the end of a gesture.
        int actionMasked = event.getPointerCount();
        if (this.pagingEnabled && acceptEvents) {
            try {
                if (actionMasked == 1) {
                    return super.onInterceptTouchEvent(event);
                } else {
                    event.setAction(MotionEvent.ACTION_UP);
                    return super.onInterceptTouchEvent(event);
                }
            } catch (Exception e) {
                // Any exception from the superclass is logged and treated as not intercepting.
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The check short-circuits, so with paging disabled the superclass never sees the event
        // and it is reported as unhandled.
        return this.pagingEnabled && super.onTouchEvent(event);
    }

    public void setAcceptEvents(boolean acceptEvents) {
        this.acceptEvents = acceptEvents;
    }
    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }
}
