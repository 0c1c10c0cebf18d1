/*
 * Runs server queries on background threads and reports through an Android Handler, keeping
 * results in static fields of CampusNavGlobals rather than in message payloads. Every thread
 * method goes through runThread. Several queries write the same field, mapPointObjects, so the
 * receiver must read it on the end message before another query replaces it. The campus, 3D and
 * GPS-offset loads run with no handler and only log failures.
 */
package pelralor.maps.network;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import pelralor.maps.CampusNavConsts;
import pelralor.maps.CampusNavGlobals;
import pelralor.maps.http.HttpApiV1;
import pelralor.maps.model.AreaInfo;
import pelralor.maps.model.Group;
import pelralor.maps.model.PoiItem;
import pelralor.maps.model.UserAdvice;
import pelralor.maps.model.WelcomeStudent;
import pelralor.maps.util.CategoryType;
import pelralor.maps.util.MapPoint;
import pelralor.maps.utils.Log;
import pelralor.maps.utils.SampleUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * 服务器接口调用。每个thread…方法在新线程中执行请求：先发送开始消息，结果存入CampusNavGlobals，再发送结束消息；
 * 请求失败时发送MSG_QUERYDATA_ERROR。离线调试时，部分查询改用SampleUtils的样例数据。
 */
public class InterfaceUtils {
	private static final String TAG = InterfaceUtils.class.getName();

	/**
	 * One HttpApiV1 built when the class loads, from constants in CampusNavGlobals, and shared by
	 * every thread this class starts.
	 */
	private static final HttpApiV1 httpApi = new HttpApiV1(CampusNavGlobals.DOMAIN, CampusNavGlobals.MAP_API_PATH,
			CampusNavGlobals.CLIENT_VERSION, CampusNavGlobals.USE_AUTH);

	/** 在线程中执行的请求，结果存入CampusNavGlobals */
	private interface Query {
		void run() throws Exception;
	}

	/**
	 * Sends startWhat, runs the query on a new thread, then sends endMsg, or MSG_QUERYDATA_ERROR when
	 * the query throws. A null handler gets no messages.
	 */
	private static void runThread(final Handler handler, int startWhat, final Message endMsg, final Query query) {
		if (handler != null) {
			// Sent on the caller's thread before the worker starts, so the start message is queued
			// ahead of the end or error message.
			handler.sendEmptyMessage(startWhat);
		}
		// Each call starts a fresh thread with no pool or cancellation; two overlapping calls race
		// to set the same global, and the last to finish wins.
		new Thread() {
			@Override
			public void run() {
				try {
					query.run();
					if (handler != null) {
						handler.sendMessage(endMsg);
					}
				} catch (Exception e) {
					Log.e(TAG, e.getMessage(), e);
					if (handler != null) {
						// The error message carries no detail about which query failed, so a
						// handler running several queries cannot tell them apart.
						handler.sendEmptyMessage(CampusNavConsts.MSG_QUERYDATA_ERROR);
					}
				}
			}
		}.start();
	}

	/**
	 * Obtains the end message from the handler, so this overload needs a non-null handler; the
	 * background loads pass null and use the Message overload instead.
	 */
	private static void runThread(Handler handler, int startWhat, int endWhat, Query query) {
		runThread(handler, startWhat, handler.obtainMessage(endWhat), query);
	}

	public static void threadSearch(final Activity activity, final String searchName, Handler handler) {
		Message endMsg = handler.obtainMessage(CampusNavConsts.MSG_SEARCH_END);
		// The search text rides in the end message's data bundle, so the receiver can tell which
		// search the result in mapPointObjects belongs to.
		endMsg.getData().putString(CampusNavConsts.MSG_PARAM_SEARCH_NAME, searchName);
		runThread(handler, CampusNavConsts.MSG_SEARCH_START, endMsg, new Query() {
			public void run() throws Exception {
				// In offline debug the search text is ignored and the sample result is returned
				// for any query.
				CampusNavGlobals.mapPointObjects = CampusNavGlobals.isOfflineDebug ? SampleUtils.search(activity)
						: httpApi.search(searchName, CampusNavGlobals.SEARCH_ENCODE);
			}
		});
	}

	/** 同步搜索，失败时结果为空列表 */
	public static void search(String searchName, Activity activity) {
		try {
			CampusNavGlobals.mapPointObjects = CampusNavGlobals.isOfflineDebug ? SampleUtils.search(activity)
					: httpApi.search(searchName, CampusNavGlobals.SEARCH_ENCODE);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
			// Unlike the thread variants, a failure replaces the previous result with an empty
			// group instead of leaving it in place.
			CampusNavGlobals.mapPointObjects = new Group<PoiItem>();
		}
	}

	public static void threadQueryGeo(Activity activity, final MapPoint point, Handler handler) {
		runThread(handler, CampusNavConsts.MSG_LOAD_GEO_START, CampusNavConsts.MSG_LOAD_GEO_END, new Query() {
			public void run() throws Exception {
				CampusNavGlobals.mapPointObjects = httpApi.geoCoder(point);
			}
		});
	}

	public static void threadRoute(final Activity activity, final MapPoint fromPoint, final MapPoint toPoint,
			Handler handler) {
		runThread(handler, CampusNavConsts.MSG_ROUTE_START, CampusNavConsts.MSG_ROUTE_END, new Query() {
			public void run() throws Exception {
				CampusNavGlobals.routeResult = CampusNavGlobals.isOfflineDebug ? SampleUtils.route(activity)
						: httpApi.route(fromPoint, toPoint);
				// Cleared only after a route arrives; a failed request leaves the flag and the
				// previous routeResult as they were.
				CampusNavGlobals.isRouteByWelcome = false;
			}
		});
	}

	public static void threadGetParamV3D() {
		// With no handler, the start code 0 is never sent, and a failure is only logged while
		// v3dParam keeps its earlier value; threadGetGPSOffset behaves the same way.
		runThread(null, 0, null, new Query() {
			public void run() throws Exception {
				CampusNavGlobals.v3dParam = httpApi.v3dParam();
			}
		});
	}

	public static void threadGetGPSOffset() {
		runThread(null, 0, null, new Query() {
			public void run() throws Exception {
				CampusNavGlobals.gpsOffset = httpApi.getGPSOffset();
			}
		});
	}

	/** 校区列表：每个校区的名称及坐标 */
	public static void threadGetCampus() {
		runThread(null, 0, null, new Query() {
			public void run() throws Exception {
				// Built in a local list and assigned only at the end, so a failure partway leaves
				// the previous areas untouched.
				ArrayList<AreaInfo> areas = new ArrayList<AreaInfo>();
				for (PoiItem campus : httpApi.getCampus()) {
					// Campuses without a point are dropped: if the server returns three and one
					// lacks geometry, areas gets two entries, and RegionSwitchActivity row indexes
					// follow that shorter list.
					if (campus.getGeometry() != null) {
						AreaInfo area = new AreaInfo();
						area.setAreaName(campus.getName());
						area.setLongitude(campus.getGeometry().getX().floatValue());
						area.setLatitude(campus.getGeometry().getY().floatValue());
						areas.add(area);
					}
				}
				CampusNavGlobals.areas = areas;
			}
		});
	}

	public static void threadQueryCategory(final Activity activity, final CategoryType type, Handler handler) {
		runThread(handler, CampusNavConsts.MSG_LOAD_CATEGORY_START, CampusNavConsts.MSG_LOAD_CATEGORY_END,
				new Query() {
					public void run() throws Exception {
						CampusNavGlobals.categories = CampusNavGlobals.isOfflineDebug ? SampleUtils
								.queryCategory(activity) : httpApi.categories(type);
					}
				});
	}

	public static void threadQueryData(final Activity activity, final CategoryType type, final String id,
			Handler handler) {
		runThread(handler, CampusNavConsts.MSG_LOAD_DATA_START, CampusNavConsts.MSG_LOAD_DATA_END, new Query() {
			public void run() throws Exception {
				// The category type is sent as its toString() text together with the category id.
				CampusNavGlobals.mapPointObjects = CampusNavGlobals.isOfflineDebug ? SampleUtils.queryData(activity)
						: httpApi.getData(type.toString(), id);
			}
		});
	}

	public static void threadQueryAttractions(Activity activity, Handler handler) {
		runThread(handler, CampusNavConsts.MSG_LOAD_ATTRACTIONS_START, CampusNavConsts.MSG_LOAD_ATTRACTIONS_END,
				new Query() {
					public void run() throws Exception {
						// Geocoding, attractions, Wi-Fi points, welcome colleges and welcome
						// details have no offline branch and always call the server.
						CampusNavGlobals.mapPointObjects = httpApi.getAttractions();
					}
				});
	}

	public static void threadQueryNotice(final Activity activity, Handler handler) {
		runThread(handler, CampusNavConsts.MSG_LOAD_NOTICE_START, CampusNavConsts.MSG_LOAD_NOTICE_END, new Query() {
			public void run() throws Exception {
				CampusNavGlobals.notices = CampusNavGlobals.isOfflineDebug ? SampleUtils.queryNotice(activity)
						: httpApi.notices();
			}
		});
	}

	public static void threadQueryWifi(Activity activity, Handler handler) {
		runThread(handler, CampusNavConsts.MSG_LOAD_WIFI_START, CampusNavConsts.MSG_LOAD_WIFI_END, new Query() {
			public void run() throws Exception {
				CampusNavGlobals.mapPointObjects = httpApi.getWifiItems();
			}
		});
	}

	public static void threadQueryWifiDetail(final Activity activity, final String ownerId, Handler handler) {
		runThread(handler, CampusNavConsts.MSG_LOAD_WIFI_DETAIL_START, CampusNavConsts.MSG_LOAD_WIFI_DETAIL_END,
				new Query() {
					public void run() throws Exception {
						// Details go to wifiDetails rather than mapPointObjects, so the Wi-Fi list
						// already loaded stays in place.
						CampusNavGlobals.wifiDetails = CampusNavGlobals.isOfflineDebug ? SampleUtils
								.wifiDetail(activity) : httpApi.getWifiItems(ownerId);
					}
				});
	}

	public static void threadQueryWelcomeCollege(Activity activity, Handler handler) {
		runThread(handler, CampusNavConsts.MSG_LOAD_WELCOME_COLLEGE_START,
				CampusNavConsts.MSG_LOAD_WELCOME_COLLEGE_END, new Query() {
					public void run() throws Exception {
						CampusNavGlobals.colleges = httpApi.getWelcomeColleges();
					}
				});
	}

	/** 按学院查询迎新服务点及迎新路线 */
	public static void threadQueryWelcomeDetail(Activity activity, final String id, Handler handler) {
		runThread(handler, CampusNavConsts.MSG_LOAD_WELCOME_DETAIL_START, CampusNavConsts.MSG_LOAD_WELCOME_DETAIL_END,
				new Query() {
					public void run() throws Exception {
						// The two requests run one after the other; if the route request fails,
						// mapPointObjects already holds the new service points while welcomeRoutes
						// keeps the old routes, and the error message is sent.
						CampusNavGlobals.mapPointObjects = httpApi.getWelcomeServicePoints(id);
						CampusNavGlobals.welcomeRoutes = httpApi.getWelcomeRoute(id);
					}
				});
	}

	/** 按学生所在学院查询迎新服务点及迎新路线 */
	public static void threadQueryWelcomeDetail(Activity activity, final String orgId, final String stuNo,
			Handler handler) {
		runThread(handler, CampusNavConsts.MSG_LOAD_WELCOME_DETAIL_START, CampusNavConsts.MSG_LOAD_WELCOME_DETAIL_END,
				new Query() {
					public void run() throws Exception {
						CampusNavGlobals.mapPointObjects = httpApi.getWelcomeServicePoints(orgId, stuNo);
						// Service points are fetched by organization and student number, but
						// routes by organization alone.
						CampusNavGlobals.welcomeRoutes = httpApi.getWelcomeRoute(orgId);
					}
				});
	}

	/** 按学号查询新生，查不到时返回null */
	public static WelcomeStudent queryWelcomeStudent(String studentNo) {
		// Runs on the caller's thread; any failure, a network error included, also returns null,
		// so null does not mean only that no student was found.
		try {
			return httpApi.getWelcomeStudent(studentNo);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
			return null;
		}
	}

	public static void threadPushAdvice(Activity activity, final UserAdvice userAdvice, Handler handler) {
		runThread(handler, CampusNavConsts.MSG_PUSH_ADVICE_START, CampusNavConsts.MSG_PUSH_ADVICE_END, new Query() {
			public void run() throws Exception {
				CampusNavGlobals.pushUserAdviceResult = httpApi.postUserAdvice(userAdvice);
			}
		});
	}

	/** 在线程中获取图片，存入CampusNavGlobals.bmp，失败时为null */
	public static void threadGetHttpBitmap(final String url, Handler handler) {
		runThread(handler, CampusNavConsts.MSG_QUERY_DATA_START, CampusNavConsts.MSG_QUERY_DATA_END, new Query() {
			public void run() throws Exception {
				// getHttpBitmap catches its own exceptions, so this path always sends
				// MSG_QUERY_DATA_END, never the error message; a null bmp signals failure.
				CampusNavGlobals.bmp = getHttpBitmap(url);
			}
		});
	}

	/** 获取网络图片，失败时返回null */
	public static Bitmap getHttpBitmap(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			// getResponseCode performs the request; a non-200 reply returns null without reading
			// the body, and the finally block still disconnects.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream is = conn.getInputStream();
			try {
				// decodeStream returns null when the bytes are not an image it can decode, so
				// callers cannot tell a bad image from a failed request.
				return BitmapFactory.decodeStream(is);
			} finally {
				is.close();
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
