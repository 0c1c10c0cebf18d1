/*
 * Wraps android.util.Log for verbose and error output plus elapsed-time debug lines. Only the
 * timing calls check the DEBUG constant; the v and e calls always log.
 */
package pelralor.maps.utils;

/**
 * Everything goes out under the single tag "pelralor"; a caller's tag becomes a "tag:" prefix in
 * the message.
 */
public class Log {
	public static final boolean DEBUG = true;
	private static final String TAG = "pelralor";

	public static void v(String msg) {
		android.util.Log.v(TAG, msg);
	}

	public static void v(String tag, String msg) {
		android.util.Log.v(TAG, tag + ':' + msg);
	}

	public static void e(String msg) {
		android.util.Log.e(TAG, msg);
	}

	public static void e(String tag, String msg) {
		android.util.Log.e(TAG, tag + ':' + msg);
	}

	/**
	 * Chosen over e(tag, msg) by the Throwable argument; the throwable's stack is logged with the
	 * message.
	 */
	public static void e(String msg, Throwable e) {
		android.util.Log.e(TAG, msg, e);
	}

	public static void e(String tag, String msg, Throwable e) {
		android.util.Log.e(TAG, tag + ':' + msg, e);
	}

	/**
	 * 不应该在生产环境使用此方法
	 */
	public static long startTimeLog() {
		return System.currentTimeMillis();
	}

	public static void timeLog(long start, String msg) {
		if (DEBUG) {
			long end = System.currentTimeMillis();
			// E.g. start 1000 with the clock now at 1250 logs "TL(250:msg".
			android.util.Log.d(TAG, "TL(" + (end - start) + ":" + msg);
		}
	}

	public static void timeLog(long start, String className, String methordName, Object params) {
		if (DEBUG) {
			String msg = className + "." + methordName;
			if (params != null) {
				// params is shown through its toString inside parentheses; null leaves the
				// parentheses out.
				msg += "(" + params + ")";
			}
			timeLog(start, msg);
		}
	}
}
