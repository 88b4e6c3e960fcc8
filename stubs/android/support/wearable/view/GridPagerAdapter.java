/*
 * Stand-in for the Wearable Support UI library's GridPagerAdapter (not served here): the members
 * that a GridViewPager asks of its pages.
 */
package android.support.wearable.view;

import android.view.View;
import android.view.ViewGroup;

public abstract class GridPagerAdapter {

    public abstract int getRowCount();

    public abstract int getColumnCount(int row);

    /**
     * Adds the page for row and col to the container and returns its key object.
     */
    protected abstract Object instantiateItem(ViewGroup container, int row, int col);

    protected abstract void destroyItem(ViewGroup container, int row, int col, Object object);

    public abstract boolean isViewFromObject(View view, Object object);
}
