/*
 * Static Android helpers that each stand alone and share no state: a network check that also shows
 * a message, hiding the keyboard, SD card state and path, a running-service lookup, recursive
 * deletion and an HTTP reachability probe. The network and reachability helpers are called before
 * work that needs the network; the first informs the user itself, so callers only branch on its
 * boolean.
 */
package pelralor.maps.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import pelralor.maps.R;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

public class SystemUtils {

	/** 判断网络是否连接，未连接时提示 */
	public static boolean CheckNetworkState(Context pContext) {
		ConnectivityManager manager = (ConnectivityManager) pContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active, so both null and "present
		// but not connected" count as offline and show the message.
		if (info == null || !info.isConnected()) {
			DialogUtils.showMessage(pContext, pContext.getString(R.string.netstate_off));
			return false;
		}
		return true;
	}

	/** 关闭输入法 */
	public static void closeSoftInput(Activity pActivity) {
		View view = pActivity.getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) pActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/** SD卡是否已装载 */
	public static boolean isSDCardMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** 指定类名的服务是否正在运行 */
	public static boolean isServiceExisted(Context pContext, String className) {
		ActivityManager manager = (ActivityManager) pContext.getSystemService(Context.ACTIVITY_SERVICE);
		// Integer.MAX_VALUE asks for every running service so that none is cut off before the
		// class name is compared.
		for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (info.service.getClassName().equals(className)) {
				return true;
			}
		}
		return false;
	}

	/** SD卡根路径 */
	public static String getSDCardPath() {
		return Environment.getExternalStorageDirectory().getPath();
	}

	/** 删除文件夹及其下所有内容 */
	public static void delPath(String path) {
		File file = new File(path);
		// listFiles returns null for a plain file or a missing path, which ends the recursion;
		// children are removed first because delete fails on a directory that still has entries.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delPath(child.getPath());
			}
		}
		file.delete();
	}

	/** URL是否可以访问（返回200） */
	public static boolean checkUrlAvailability(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Each timeout is 5 seconds, so an unreachable host answers false after at most about
			// 10 seconds; getResponseCode is what actually sends the request.
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			return conn.getResponseCode() == HttpURLConnection.HTTP_OK;
		} catch (Exception e) {
			Log.e(e.getMessage(), e);
			return false;
		} finally {
			// Runs on success and failure alike, so the connection is always released once it was
			// opened.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
