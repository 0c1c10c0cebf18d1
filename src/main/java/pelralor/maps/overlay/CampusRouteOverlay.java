package pelralor.maps.overlay;

import android.content.Context;
import android.graphics.Paint;

import org.osmdroid.views.overlay.PathOverlay;

/**
 * 路线图层用于显示导航线路等信息
 */
public class CampusRouteOverlay extends PathOverlay {

    /**
     * @param color
     *            路线的颜色
     * @param strokeWidth
     *            路线的宽度
     * @param alpha
     *            路线的透明度
     * @param ctx
     *            处理上下文
     */
    public CampusRouteOverlay(final int color, final float strokeWidth,
            final int alpha, Context ctx) {
        super(color, ctx);
        // STROKE draws only the line, without filling the area the path encloses.
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(strokeWidth);
        // Called after the color is set in the super constructor, so this alpha replaces the alpha
        // of that color.
        mPaint.setAlpha(alpha);
    }
}
