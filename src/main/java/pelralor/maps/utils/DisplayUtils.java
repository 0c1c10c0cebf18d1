/*
 * Prepares text and dates for display, treating null, empty and any case of "NULL" as blank.
 */
package pelralor.maps.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DisplayUtils {

	private static final String EMPTY_TEXT = "";
	private static final String NULL_TEXT = "NULL";
	private static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	public static boolean isEmptyText(CharSequence value) {
		// isEmpty short-circuits, so toString is never called on null.
		return TextUtils.isEmpty(value) || NULL_TEXT.equals(value.toString().toUpperCase());
	}

	public static CharSequence getDiaplayTime(Date value) {
		// A null date gives empty text; any other date is printed as yyyy-MM-dd HH:mm through the
		// shared formatter.
		return (value == null ? EMPTY_TEXT : sdf.format(value));
	}

	public static CharSequence getDisplayText(CharSequence value) {
		CharSequence result = value;
		if (TextUtils.isEmpty(result)) {
			result = EMPTY_TEXT;
		} else if (NULL_TEXT.equals(result.toString().toUpperCase())) {
			result = EMPTY_TEXT;
		}
		return result;
	}
}
