/*
 * Each gesture runs through three stages. dispatchTouchEvent records where the touch went down,
 * closes the previously touched row and, once movement passes the touch slop, decides whether the
 * gesture is horizontal. While it is horizontal, onInterceptTouchEvent takes the events away from
 * the row's children and onTouchEvent drags the row, then snaps it open or closed on release.
 * mCurrentItemView is static, so every list of this kind shares the same current row.
 */
package com.calsalio.growuplog.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * A list whose rows slide left to reveal a right-hand area rightViewWidth wide. A row is one view
 * holding its content at the list's width followed by the right-hand area, and sliding scrolls it.
 */
public class SwipeListView extends ListView {

    /** The row last touched: open, opening or closed. */
    public static View mCurrentItemView;
    private int rightViewWidth;
    private final int touchSlop;
    private float downX, downY;
    private int downScrollX;
    private boolean decided, isHorizontal;

    public SwipeListView(Context context) {
        this(context, null);
    }

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setRightViewWidth(int rightViewWidth) {
        this.rightViewWidth = rightViewWidth;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            decided = false;
            isHorizontal = false;
            // This turns an adapter position into a child index. A touch outside any row gives
            // INVALID_POSITION, which is an out-of-range index, so item is null.
            View item = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
            // Touching a different row, or empty space, closes the row touched before.
            if (mCurrentItemView != null && mCurrentItemView != item) {
                hiddenRight(mCurrentItemView);
            }
            mCurrentItemView = item;
            // Starting from the row's current scroll lets a drag begin on an open row. For
            // example, an open row at 200 dragged 50 pixels right ends at 150.
            downScrollX = item == null ? 0 : item.getScrollX();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && !decided) {
            float dx = Math.abs(ev.getX() - downX), dy = Math.abs(ev.getY() - downY);
            if (dx > touchSlop || dy > touchSlop) {
                decided = true;
                // The decision is made once per gesture. The first axis past the slop wins, ties
                // count as vertical, and a touch that missed every row never goes horizontal.
                isHorizontal = dx > dy && mCurrentItemView != null;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting from the first horizontal move sends the rest of the gesture to
        // onTouchEvent instead of the row's children.
        return isHorizontal || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isHorizontal) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                int x = (int) (downScrollX + downX - ev.getX());
                // Dragging left grows x. For example, downScrollX 0, downX 300 and a current x of
                // 100 give 200, which a rightViewWidth of 150 clamps to 150.
                mCurrentItemView.scrollTo(Math.max(0, Math.min(rightViewWidth, x)), 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Past half the width the row snaps open, otherwise it closes. With a width of
                // 150, a scroll of 80 opens and 75 closes.
                if (mCurrentItemView.getScrollX() > rightViewWidth / 2) {
                    mCurrentItemView.scrollTo(rightViewWidth, 0);
                } else {
                    hiddenRight(mCurrentItemView);
                }
                isHorizontal = false;
                break;
        }
        // Consuming every horizontal event keeps the list from scrolling vertically or handling
        // clicks during a swipe.
        return true;
    }

    /** Closes the row's right-hand area. */
    public void hiddenRight(View view) {
        if (view != null) {
            view.scrollTo(0, 0);
        }
    }
}
