/*
 * Lets the list scroll past its top and bottom by up to 100 dp, converted to pixels once in the
 * constructor and handed to overScrollBy on every scroll.
 */
package pelralor.maps.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 回弹列表：拉过两端时可越界一段距离，松手后弹回。
 */
public class BounceListView extends ListView {

	/** 最大越界距离，单位：dp */
	private static final int MAX_Y_OVERSCROLL_DISTANCE = 100;

	private final int mMaxYOverscrollDistance;

	public BounceListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Converts dp to pixels with the screen density, e.g. density 2.0 gives 200 px; the cast
		// truncates fractions.
		mMaxYOverscrollDistance = (int) (context.getResources().getDisplayMetrics().density * MAX_Y_OVERSCROLL_DISTANCE);
		setOverScrollMode(OVER_SCROLL_ALWAYS);
	}

	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
			int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
		// Replaces only the vertical limit the framework passes in; the horizontal limit passes
		// through unchanged.
		return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX,
				mMaxYOverscrollDistance, isTouchEvent);
	}
}
