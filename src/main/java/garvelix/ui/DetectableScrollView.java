/*
 * A ScrollView that passes every scroll-position change to one optional listener, so that other
 * code can react to scrolling without subclassing the view.
 */
package garvelix.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class DetectableScrollView extends ScrollView {

	private ScrollViewListener scrollListener = null;

	public DetectableScrollView(Context context) {
		super(context);
	}

	public DetectableScrollView(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
	}

	public DetectableScrollView(Context ctx, AttributeSet attrs, int defStyle) {
		super(ctx, attrs, defStyle);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// The base scroll handling in super always runs first, and callbacks start only after
		// setScrollViewListener; passing null to that setter stops them again.
		if (scrollListener != null) {
			scrollListener.onDetectableScrollChanged(this, l, t, oldl, oldt);
		}
	}

	public void setScrollViewListener(ScrollViewListener scrollViewListener) {
		this.scrollListener = scrollViewListener;
	}

	public static interface ScrollViewListener {
		void onDetectableScrollChanged(DetectableScrollView scrollView, int x, int y, int oldX, int oldY);
	}

}
