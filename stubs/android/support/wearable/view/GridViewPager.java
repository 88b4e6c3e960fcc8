/*
 * Stand-in for the Wearable Support UI library's GridViewPager (not served here). It shows one page
 * of row 0 at a time; a horizontal swipe moves to the next or the previous column.
 */
package android.support.wearable.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class GridViewPager extends FrameLayout {

    private final int mTouchSlop;
    private GridPagerAdapter mAdapter;
    private Object mPage;
    private int mColumn;
    private float mDownX;

    public GridViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(GridPagerAdapter adapter) {
        if (mAdapter != null && mPage != null) {
            mAdapter.destroyItem(this, 0, mColumn, mPage);
        }
        mAdapter = adapter;
        mPage = null;
        showColumn(0);
    }

    /**
     * Only row 0 is ever paged, and the page switches at once when the finger lifts. The library's
     * GridViewPager also pages between rows with vertical swipes and scrolls along with the
     * finger.
     */
    private void showColumn(int column) {
        if (mAdapter == null || mAdapter.getRowCount() == 0 || column < 0 || column >= mAdapter.getColumnCount(0)) {
            return;
        }
        if (mPage != null) {
            mAdapter.destroyItem(this, 0, mColumn, mPage);
        }
        mColumn = column;
        mPage = mAdapter.instantiateItem(this, 0, column);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = event.getX();
        }
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - mDownX) > mTouchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = event.getX();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float distance = event.getX() - mDownX;
            if (Math.abs(distance) > mTouchSlop) {
                showColumn(distance < 0 ? mColumn + 1 : mColumn - 1);
            }
        }
        return true;
    }
}
