package widget.dd.com.overdrop.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping can be switched off. scrollable starts false unless the boolean
 * constructor sets it, so inflated pagers do not swipe until setScrollable(true).
 */
public class ControlledScrollViewPager extends ViewPager {
    private boolean scrollable;

    /**
     * Instantiates a new Controlled scroll view pager.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public ControlledScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Instantiates a new Controlled scroll view pager.
     *
     * @param context the context
     */
    public ControlledScrollViewPager(Context context) {
        super(context);
    }

    /**
     * Instantiates a new Controlled scroll view pager.
     *
     * @param context  the context
     * @param scrollable if true new pager can scroll through
     */
    public ControlledScrollViewPager(Context context, boolean scrollable) {
        this(context);
        this.scrollable = scrollable;
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (this.scrollable) {
            return super.onInterceptTouchEvent(ev);
        }
        // Not intercepting leaves the touches to the page content.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (this.scrollable) {
            return super.onTouchEvent(ev);
        }
        // The drag is ignored, but pages can still be changed in code.
        return false;
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }
}
