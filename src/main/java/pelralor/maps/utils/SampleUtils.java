/*
 * Loads canned JSON responses from app assets and runs them through the same JSONUtils parsing
 * path as live responses. getJsonData reads an asset as GB2312 text, and each query method pairs
 * one file with a parser and the key that holds its data. Any parsing or reading failure is logged
 * and leaves the result null, so callers must handle null. wifiDetail instead builds two WifiItem
 * objects in memory without reading any asset.
 */
package pelralor.maps.utils;

import android.content.Context;

import pelralor.maps.error.MapsCredentialsException;
import pelralor.maps.error.MapsException;
import pelralor.maps.error.MapsParseException;
import pelralor.maps.model.Category;
import pelralor.maps.model.DirectionRoute;
import pelralor.maps.model.Group;
import pelralor.maps.model.NoticeItem;
import pelralor.maps.model.PoiItem;
import pelralor.maps.model.WifiItem;
import pelralor.maps.parsers.CategoryParser;
import pelralor.maps.parsers.DirectionRouteParser;
import pelralor.maps.parsers.GroupParser;
import pelralor.maps.parsers.NoticeItemParser;
import pelralor.maps.parsers.PoiItemParser;
import pelralor.maps.util.JSONUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class SampleUtils {

	private static final String TAG = SampleUtils.class.getName();

	/**
	 * Reads the whole asset in 128-char chunks. On IOException it prints the stack trace and
	 * returns whatever was read, which may be empty text.
	 */
	public static String getJsonData(Context ctx, String fileName) {
		InputStream is = null;
		StringBuffer sb = new StringBuffer("");
		try {
			is = ctx.getResources().getAssets().open(fileName);
			int iCount = 0;
			char[] buf = new char[128];
			InputStreamReader r = new InputStreamReader(is, "GB2312");
			// read returns -1 at end of stream, which ends the loop; a 0 count appends nothing.
			while ((iCount = r.read(buf)) >= 0) {
				sb.append(buf, 0, iCount);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return sb.toString();
	}

	public static Group<PoiItem> search(Context ctx) {
		Group<PoiItem> result = null;
		try {
			// search and queryData use the same parser and placemark key but read different
			// assets.
			result = (Group<PoiItem>) JSONUtils.consume(new GroupParser(new PoiItemParser(), "placemark"),
					getJsonData(ctx, "search_result.txt"));
		} catch (MapsCredentialsException e) {
			// Logs under TAG with the exception's stack; result stays null.
			Log.e(TAG, e);
		} catch (MapsParseException e) {
			Log.e(TAG, e);
		} catch (MapsException e) {
			Log.e(TAG, e);
		} catch (IOException e) {
			Log.e(TAG, e);
		}
		return result;
	}

	public static Group<Category> queryCategory(Context ctx) {
		Group<Category> result = null;
		try {
			// The asset name must match exactly. A missing file gives empty text, which makes
			// JSONObject throw, so the method returns null.
			result = (Group<Category>) JSONUtils.consume(new GroupParser(new CategoryParser(), "categories"),
					getJsonData(ctx, "categoty_list.txt"));
		} catch (MapsCredentialsException e) {
			Log.e(TAG, e);
		} catch (MapsParseException e) {
			Log.e(TAG, e);
		} catch (MapsException e) {
			Log.e(TAG, e);
		} catch (IOException e) {
			Log.e(TAG, e);
		}
		return result;
	}

	public static Group<PoiItem> queryData(Context ctx) {
		Group<PoiItem> result = null;
		try {
			result = (Group<PoiItem>) JSONUtils.consume(new GroupParser(new PoiItemParser(), "placemark"),
					getJsonData(ctx, "poi_list.txt"));
		} catch (MapsCredentialsException e) {
			Log.e(TAG, e);
		} catch (MapsParseException e) {
			Log.e(TAG, e);
		} catch (MapsException e) {
			Log.e(TAG, e);
		} catch (IOException e) {
			Log.e(TAG, e);
		}
		return result;
	}

	public static Group<NoticeItem> queryNotice(Context ctx) {
		Group<NoticeItem> result = null;
		try {
			// Reads the notices key from notice.txt.
			result = (Group<NoticeItem>) JSONUtils.consume(new GroupParser(new NoticeItemParser(), "notices"),
					getJsonData(ctx, "notice.txt"));
		} catch (MapsCredentialsException e) {
			Log.e(TAG, e);
		} catch (MapsParseException e) {
			Log.e(TAG, e);
		} catch (MapsException e) {
			Log.e(TAG, e);
		} catch (IOException e) {
			Log.e(TAG, e);
		}
		return result;
	}

	public static DirectionRoute route(Context ctx) {
		DirectionRoute result = null;
		try {
			// DirectionRouteParser is passed directly rather than wrapped in GroupParser, so
			// consume returns one route.
			result = (DirectionRoute) JSONUtils.consume(new DirectionRouteParser(), getJsonData(ctx, "route.txt"));
		} catch (MapsCredentialsException e) {
			Log.e(TAG, e);
		} catch (MapsParseException e) {
			Log.e(TAG, e);
		} catch (MapsException e) {
			Log.e(TAG, e);
		} catch (IOException e) {
			Log.e(TAG, e);
		}
		return result;
	}

	public static Group<WifiItem> wifiDetail(Context ctx) {

		// The two items differ in id and name but share campus, type, contacts and SSID.
		Group<WifiItem> result = new Group<WifiItem>();
		WifiItem wifiItem = new WifiItem();
		wifiItem.setId("1");
		wifiItem.setName("测试WIFI1");
		wifiItem.setCampus("测试Campus");
		wifiItem.setApType("APTYPE");
		wifiItem.setTel("tel");
		wifiItem.setmOrg("morg");
		wifiItem.setSsid("ssid1");
		result.add(wifiItem);
		WifiItem wifiItem1 = new WifiItem();
		wifiItem1.setId("2");
		wifiItem1.setName("测试WIFI2");
		wifiItem1.setCampus("测试Campus");
		wifiItem1.setApType("APTYPE");
		wifiItem1.setTel("tel");
		wifiItem1.setmOrg("morg");
		wifiItem1.setSsid("ssid1");
		result.add(wifiItem1);
		return result;
	}

	public static void main(String[] arg) {
	}

}
