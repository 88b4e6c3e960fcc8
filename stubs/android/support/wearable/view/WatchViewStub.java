/*
 * Stand-in for the Wearable Support UI library's WatchViewStub (not served here). There being no
 * round screen here, it inflates the layout given by app:rectLayout into itself and reports it.
 */
package android.support.wearable.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

public class WatchViewStub extends FrameLayout {

    public interface OnLayoutInflatedListener {
        void onLayoutInflated(WatchViewStub stub);
    }

    private final int mRectLayout;
    private boolean mInflated = false;
    private OnLayoutInflatedListener mListener;

    public WatchViewStub(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRectLayout = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res-auto", "rectLayout", 0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (mRectLayout != 0) {
            LayoutInflater.from(getContext()).inflate(mRectLayout, this, true);
            mInflated = true;
            if (mListener != null) {
                mListener.onLayoutInflated(this);
            }
        }
    }

    /**
     * Reports at once when the layout is already inflated.
     */
    public void setOnLayoutInflatedListener(OnLayoutInflatedListener listener) {
        mListener = listener;
        if (mInflated && listener != null) {
            listener.onLayoutInflated(this);
        }
    }
}
