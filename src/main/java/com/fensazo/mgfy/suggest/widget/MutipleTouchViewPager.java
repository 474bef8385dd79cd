/*
 * Lets the pager react to multi-finger gestures even after a child view has asked it not to
 * intercept. The child's request is recorded in a field. While more than one pointer is down and
 * that request is active, the request is lifted just for the parent dispatch and then restored.
 */
package com.fensazo.mgfy.suggest.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class MutipleTouchViewPager extends ViewPager {
    private boolean mIsDisallowIntercept = false;

    public MutipleTouchViewPager(Context context) {
        super(context);
    }

    public MutipleTouchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        mIsDisallowIntercept = disallowIntercept;
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A new gesture starts with no child request in force: ViewGroup clears it on down.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mIsDisallowIntercept = false;
        }
        // Example: with two fingers down over a child that disallowed interception, the pointer
        // count is 2 and the flag is true, so this branch runs. A single pointer always takes the
        // plain path.
        if (ev.getPointerCount() > 1 && mIsDisallowIntercept) {
            // These calls go through the override above, so the field follows them and ends up
            // true again.
            requestDisallowInterceptTouchEvent(false);
            boolean handled = super.dispatchTouchEvent(ev);
            requestDisallowInterceptTouchEvent(true);
            return handled;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

}
