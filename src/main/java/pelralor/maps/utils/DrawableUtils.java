/*
 * Resolves icon drawables by name at runtime: it adds a prefix to an id, looks the name up in the
 * app package, and falls back to a fixed icon.
 */
package pelralor.maps.utils;

import android.content.Context;

import pelralor.maps.CampusNavGlobals;
import pelralor.maps.R;

public class DrawableUtils {

	/** 分类前缀 **/
	private static final String ITEM_ICON_CATEGORY_PREFIX = "item_icon_category_";

	/** 功能前缀 **/
	private static final String ITEM_ICON_FUNCTION_PREFIX = "menu_item_more_";

	/**
	 * The lookup runs only when CampusNavGlobals.categoryType is set; otherwise the "other" icon
	 * is returned. E.g. id "5" looks up item_icon_category_5, and getIdentifier returns 0 when
	 * that drawable is absent, which keeps the fallback.
	 */
	public static int getCategoryItemIconResId(Context pContext, String categoryId) {
		int result = R.drawable.item_icon_category_other;
		if (CampusNavGlobals.categoryType != null) {
			String packageName = pContext.getPackageName();
			categoryId = ITEM_ICON_CATEGORY_PREFIX + categoryId;
			int categoryResId = pContext.getResources().getIdentifier(categoryId, "drawable", packageName);
			if (categoryResId != 0) {
				result = categoryResId;
			}
		}
		return result;
	}

	/**
	 * Uses the menu_item_more_ prefix with item_icon_poi as fallback, and has no global
	 * precondition.
	 */
	public static int getFunctionItemIconResId(Context pContext, String functionIconString) {
		int result = R.drawable.item_icon_poi;
		String packageName = pContext.getPackageName();
		functionIconString = ITEM_ICON_FUNCTION_PREFIX + functionIconString;
		int categoryResId = pContext.getResources().getIdentifier(functionIconString, "drawable", packageName);
		if (categoryResId != 0) {
			result = categoryResId;
		}
		return result;
	}
}
