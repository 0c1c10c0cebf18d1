/*
 * Drives the main campus map screen: it builds an osmdroid MapView with a marker overlay, a route
 * overlay and a directed location overlay, and wires the search bar, the route bar and the
 * function buttons to them. Searches, geo queries, routing and advice uploads are started through
 * InterfaceUtils with one of the Handlers made in initHandlers, and those handlers read the
 * results from static fields of CampusNavGlobals. GPS fixes are shifted by the nearest offset
 * sample, optionally re-anchored to the map center, projected with Projection3D and drawn with the
 * compass heading taken from the accelerometer and magnetic sensors. Child screens report back
 * through onActivityResult result codes together with the same globals.
 */
package pelralor.maps.activity;

import android.app.AlertDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import pelralor.maps.CampusNavGPSService;
import pelralor.maps.CampusNavConsts;
import pelralor.maps.CampusNavGlobals;
import pelralor.maps.CampusNavResourceProxyImpl;
import pelralor.maps.OverlayObjectKind;
import pelralor.maps.R;
import pelralor.maps.error.MapsCredentialsException;
import pelralor.maps.error.MapsException;
import pelralor.maps.http.HttpApiV1;
import pelralor.maps.model.Category;
import pelralor.maps.model.DirectionRoute;
import pelralor.maps.model.DirectionStep;
import pelralor.maps.model.FunctionInfo;
import pelralor.maps.model.Group;
import pelralor.maps.model.LayerModel;
import pelralor.maps.model.MapPointObject;
import pelralor.maps.model.NoticeItem;
import pelralor.maps.model.PoiItem;
import pelralor.maps.network.InterfaceUtils;
import pelralor.maps.overlay.CampusItermizedOverlay;
import pelralor.maps.overlay.CampusRouteOverlay;
import pelralor.maps.tileprovider.TileSourceFactory;
import pelralor.maps.util.CategoryType;
import pelralor.maps.util.MapPoint;
import pelralor.maps.util.Projection3D;
import pelralor.maps.utils.ConfigUtils;
import pelralor.maps.utils.DialogUtils;
import pelralor.maps.utils.Log;
import pelralor.maps.utils.SystemUtils;

import java.io.IOException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.osmdroid.ResourceProxy;
import org.osmdroid.api.IGeoPoint;
import org.osmdroid.events.MapListener;
import org.osmdroid.events.ScrollEvent;
import org.osmdroid.events.ZoomEvent;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapController;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.DirectedLocationOverlay;
import org.osmdroid.views.overlay.OverlayItem;

/**
 * 校园导航主Activity
 */
public class CampusNavActivity extends CampusNavNoTitleActivity {
	
	/** 类名称 */
	private static final String TAG = CampusNavActivity.class.getName();

	/** 搜索延时间隔，单位：毫秒 */
	private static final int MSG_DELAY_DO_SEARCH = 500;

	/** 距离格式化 */
	private DecimalFormat distanceFormat = new DecimalFormat("####.00");

	/**
	 * Six-decimal format for the coordinate and offset labels; for example 116.4 is shown as
	 * 116.400000.
	 */
	private DecimalFormat coordinateFormat = new DecimalFormat("####.000000");

	/** 显示地图的View */
	private MapView mMapView;

	/**
	 * Controller of mMapView, taken in initMapViewControls; every recentering (fixes, areas,
	 * routes) and the initial zoom go through it.
	 */
	private MapController mMapController;

	/**
	 * Created in initMapViewControls and passed to both the marker overlay and gpsOverlay, so
	 * initGPSService has to run after initMapViewControls.
	 */
	private ResourceProxy mResourceProxy;

	/** 地图气泡 */
	private View mPopView;

	/**
	 * Marker layer shared by search results and notices; overlayPoiList and overlayNoticeList
	 * empty and refill it, and it receives mPopView and mGotoClickListener for its bubble.
	 */
	private CampusItermizedOverlay<OverlayItem> mLocationOverlay;

	/**
	 * Polyline of the current route; overlayRoute refills it and the route bar's cancel button
	 * clears it.
	 */
	private CampusRouteOverlay mRouteOverlay;

	/** 搜索框 */
	private AutoCompleteTextView edtSearch;
	/**
	 * Route start and end inputs. checkWayParam compares their text with
	 * CampusNavGlobals.wayStartText and wayEndText to decide whether the stored point still
	 * belongs to what is typed.
	 */
	private AutoCompleteTextView edtWayStart;
	private AutoCompleteTextView edtWayEnd;

	/** 搜索协助按钮 */
	private ImageButton btnSearchResultList;
	/**
	 * Swaps start and end, including their stored points and texts.
	 */
	private ImageButton btnRouteExchange;
	/**
	 * Starts doFunction_CoordQuery for the current map center.
	 */
	private ImageButton btnCoordQuery;

	private Button btnSearch;
	private Button btnChannel;
	private Button btnMore;
	/**
	 * Opens the region switch screen, like the area menu item.
	 */
	private ImageButton btnRegionSwitch;
	/**
	 * Its selected state follows the last openGPS or closeGPS call that got through the service
	 * call.
	 */
	private ImageButton btnLocate;

	/**
	 * Show the corrected fix and the offset applied to it; doLocationChange fills them and the
	 * setting results show or hide them according to isDisplayGPSLocateCoordinate.
	 */
	private TextView tvCoordInfo;
	private TextView tvOffSetInfo;

	/** 开始搜索按钮 */
	private Button btnDoSearch;

	/**
	 * Validates the route inputs and requests a route; onActivityResult also clicks it after a
	 * picker or a goto result comes back.
	 */
	private Button btnDoWay;

	/**
	 * Cancel buttons: the search one clears text and markers, the route one clears the path and
	 * both stored ends.
	 */
	private Button btnSearchCancel;
	private Button btnWayCancel;

	/**
	 * Its drawable is cast to AnimationDrawable, started by the start messages and stopped by the
	 * end messages of searches and geo loads.
	 */
	private ImageView ivSearchProgress;

	/** 工具条容器View */
	private View tbSearch;
	/**
	 * Row under the search box, shown while the box has text or is clicked, and hidden by the
	 * cancel button.
	 */
	private View tbSearchInfo;

	/**
	 * Route toolbar; the code switches tbWayParam (inputs) and tbWayResult (summary) in pairs,
	 * showing inputs before a route is drawn and the summary after.
	 */
	private View tbWay;
	private View tbWayParam;
	private View tbWayResult;

	/**
	 * The title holds "start ==> end" or the route name for welcome routes; the description holds
	 * distance and walking time.
	 */
	private TextView tvWayResultTitle;
	private TextView tvWayResultDesc;

	/** 搜索请求Handler */
	protected Handler searchHandler = null;
	/** 地图气泡 Handler */
	protected Handler popViewHandler = null;
	/** 线路设定请求Handler */
	protected Handler gotoHandler = null;
	/** 获取线路请求Handler */
	protected Handler routeHandler = null;

	/**
	 * Receives the geo query and advice upload messages, and also handles search start and end the
	 * same way searchHandler does.
	 */
	protected Handler threadQueryHandle = null;

	/**
	 * Declared after mGotoClickListener but only read when that listener runs, by which time
	 * initControl has assigned it.
	 */
	private Button btnWay;

	/**
	 * btnWay.performClick hides the search bar but toggles the route bar. If the route bar was
	 * already shown, it is now hidden, so the next lines show it again. The end point and its text
	 * are stored together, so checkWayParam finds them matching and skips the picker. The listener
	 * ignores its View argument, so onActivityResult calls it with null.
	 */
	protected View.OnClickListener mGotoClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			btnWay.performClick();
			if (View.GONE == tbWay.getVisibility()) {
				tbWay.setVisibility(View.VISIBLE);
			}
			tbWayResult.setVisibility(View.GONE);
			tbWayParam.setVisibility(View.VISIBLE);
			if (TextUtils.isEmpty(edtWayStart.getText())) {
				edtWayStart.setText(CampusNavGlobals.MY_LOCATION);
			}
			if (CampusNavGlobals.currentPopItem != null) {
				edtWayEnd.setText(CampusNavGlobals.currentPopItem.getTitle());
				CampusNavGlobals.wayEndPoint = CampusNavGlobals.currentPopItem
						.getPoint();
				CampusNavGlobals.wayEndText = CampusNavGlobals.currentPopItem
						.getTitle();
			}
		}
	};
	/**
	 * Default accelerometer and magnetic field sensors found by initSensor; either is null on a
	 * device without that sensor, and regSensor then logs and skips it.
	 */
	private Sensor aSensor;
	private Sensor mSensor;
	/**
	 * Sensor service, fetched in initSensor; unregSensor needs it set, which is why onPause
	 * swallows exceptions around it.
	 */
	private SensorManager sm;

	/**
	 * Latest readings from each sensor. Both start as zeros and each is replaced only when its own
	 * sensor reports, so the heading mixes the newest value of each.
	 */
	float[] accelerometerValues = new float[3];
	float[] magneticFieldValues = new float[3];
	/**
	 * Last computed heading in degrees, in the -180 to 180 range of the converted azimuth; applied
	 * to gpsOverlay on sensor events and again on each fix.
	 */
	float sensorRotation = 0.0F;

	/** 传感器监听，用于更新定位覆盖物的方向 */
	final SensorEventListener sensorListener = new SensorEventListener() {

		@Override
		public void onSensorChanged(SensorEvent sensorEvent) {
			// The values arrays are cloned because the platform may reuse a SensorEvent object
			// after the callback returns.
			if (sensorEvent.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
				magneticFieldValues = sensorEvent.values.clone();
			}
			if (sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
				accelerometerValues = sensorEvent.values.clone();
			}
			// Either sensor's event recomputes the heading from the latest pair of readings.
			sensorRotation = getSensorOrientation();
			// The heading is drawn only while gpsOverlay is on the map. Otherwise it stays in
			// sensorRotation and is applied with the next fix in doLocationChange.
			if (mMapView != null && mMapView.getOverlays() != null
					&& mMapView.getOverlays().contains(gpsOverlay)) {
				gpsOverlay.setBearing(sensorRotation);
				mMapView.invalidate();
			}
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	};

	/**
	 * Degree and radian conversions; for example 180 degrees gives π, and getDegrees(π) gives 180
	 * back.
	 */
	public double getRadians(float degrees) {
		return Math.PI * degrees / 180;
	}

	public double getRadians(double degrees) {
		return Math.PI * degrees / 180;
	}

	public double getDegrees(double radians) {
		return 180 * radians / Math.PI;
	}

	/**
	 * Logs the name and address of each POI in the group, as the test interface button does with
	 * its search and org results.
	 */
	protected void logPoiList(Group<PoiItem> poiObjects) {
		Iterator<PoiItem> orgIterator = poiObjects.iterator();
		while (orgIterator.hasNext()) {
			PoiItem poi = orgIterator.next();
			Log.v("poi:" + poi.getName() + ", address=" + poi.getAddress());
		}
	}

	/**
	 * Logs the text and distance of each step of a route.
	 */
	protected void logRouteSteps(Group<DirectionStep> steps) {
		Iterator<DirectionStep> stepIterator = steps.iterator();
		while (stepIterator.hasNext()) {
			DirectionStep step = stepIterator.next();
			Log.v("step:" + step.getText() + ", distance=" + step.getDistance());
		}
	}

	/** 功能响应：设置 */
	private void doFunction_Setting() {
		// Reset to -1 so that the RESULT_CODE_SETTING branch of onActivityResult calls areaLocate
		// only when the opened screen stores an index of 0 or more.
		CampusNavGlobals.locateAreaIndex = -1;
		Intent intent = new Intent(this, CampusNavSettingActivity.class);
		startActivityForResult(intent, CampusNavConsts.REQ_CODE_SETTING);
	}

	/** 功能响应：更多功能 */
	private void doFunction_MoreFunction() {
		// The screen's outcome comes back as one of the result codes that onActivityResult
		// dispatches on.
		Intent intent = new Intent(this, MoreFunctionActivity.class);
		startActivityForResult(intent, CampusNavConsts.REQ_CODE_MOREFUNCTION);
	}

	private void doFunction_Help() {
		// Started without a result, so returning from it changes nothing here.
		Intent intent = new Intent(this, AboutActivity.class);
		startActivity(intent);
	}

	/** 功能响应：退出应用程序 */
	private void doFunction_ExitApp() {
		// QUIT_PROMPT chooses between asking first and quitting at once; both paths end the whole
		// process with killProcess instead of finishing the activity.
		if (CampusNavGlobals.QUIT_PROMPT) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("确定要退出校园导航吗?");
			builder.setTitle("提示");
			builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// 相当于Process.kill
					Process.killProcess(Process.myPid());
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();
		} else {
			Process.killProcess(Process.myPid());
		}
	}

	/** 功能响应：区域切换 */
	private void doFunction_RegionSwitch() {
		// Clears locateAreaIndex like doFunction_Setting; onActivityResult ignores the request
		// code and acts on the result code alone.
		CampusNavGlobals.locateAreaIndex = -1;
		Intent intent = new Intent(this, RegionSwitchActivity.class);
		startActivityForResult(intent, CampusNavConsts.REQ_CODE_SETTING);
	}

	/** 功能响应：坐标查询 */
	private void doFunction_CoordQuery() {
		// When the network check fails nothing is sent. Otherwise the center is turned from E6
		// integers into degrees (116400000 becomes 116.4) and passed through geo3DToGeo at the
		// current zoom, reversing the geoToGeo3D projection used for drawing, before the query is
		// started with threadQueryHandle.
		if (SystemUtils.CheckNetworkState(CampusNavActivity.this)) {
			int zoomLayer = mMapView.getZoomLevel();
			IGeoPoint centerPoint = mMapView.getMapCenter();
			MapPoint tmpPoint = new MapPoint(centerPoint.getLongitudeE6()
					/ 1E06, centerPoint.getLatitudeE6()
					/ 1E06);
			MapPoint queryPoint = Projection3D.geo3DToGeo(tmpPoint, zoomLayer);
			InterfaceUtils.threadQueryGeo(this, queryPoint, threadQueryHandle);
		}
	}

	/** 功能响应：频道导航 */
	private void doFunction_ChannelSelect() {
		if (SystemUtils.CheckNetworkState(CampusNavActivity.this)) {
			// The category kind is stored in the globals before the list screen opens; a free-text
			// search later resets it to null.
			CampusNavGlobals.categoryType = CategoryType.POI;
			Intent intent = new Intent(this, CategoryListActivity.class);
			startActivityForResult(intent, CampusNavConsts.REQ_CODE_POI_LIST);
		}
	}

	/** 初始化测试控件 */
	protected void initTestControl() {
		// 添加定位对象
		mMapView.getOverlays().add(gpsOverlay);

		// 获取中心点按钮
		Button btnGetCenter = (Button) findViewById(R.id.btnGetCenter);
		// Test helper that logs the map center as E6 integers.
		btnGetCenter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IGeoPoint centerPoint = mMapView.getMapCenter();

				String info = "center(x=" + centerPoint.getLongitudeE6()
						+ ",y=" + centerPoint.getLatitudeE6() + ")";
				Log.v(TAG, info);
			}
		});

		// 放置覆盖物按钮
		Button btnPutOverlay = (Button) findViewById(R.id.btnPutOverlay);
		// Test helper that moves gpsOverlay to the map center; the E6 values are passed straight
		// into the GeoPoint constructor.
		btnPutOverlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IGeoPoint centerPoint = mMapView.getMapCenter();
				GeoPoint centerGeoPoint = new GeoPoint(centerPoint.getLatitudeE6(),
						centerPoint.getLongitudeE6());
				gpsOverlay.setLocation(centerGeoPoint);
				mMapView.invalidate();
			}
		});

		Button btnInterface = (Button) findViewById(R.id.btnInterface);
		// Test helper that calls HttpApiV1 directly: it lists org categories, runs a fixed search
		// and an orgs query, and logs each result; any exception is only printed.
		btnInterface.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HttpApiV1 objHttp = new HttpApiV1(CampusNavGlobals.DOMAIN,
						CampusNavGlobals.MAP_API_PATH,
						CampusNavGlobals.CLIENT_VERSION, false);
				try {
					Group<Category> poiCategorys = objHttp
							.categories(CategoryType.ORG);

					Iterator<Category> categoryIterator = poiCategorys
							.iterator();
					String orgCategoryId = null;

					while (categoryIterator.hasNext()) {
						Category category = categoryIterator.next();
						if (orgCategoryId == null) {
							orgCategoryId = category.getId();
						}
						Log.v("category:" + category.getName());
					}

					Group<PoiItem> searchResults = objHttp.search("学院",
							"utf-8");
					logPoiList(searchResults);

					Group<PoiItem> orgs = objHttp.orgs("2");
					logPoiList(orgs);

				} catch (MapsCredentialsException e) {
					e.printStackTrace();
				} catch (MapsException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/** 初始化传感器 */
	protected void initSensor() {
		// Logs every sensor the device reports, then keeps the default accelerometer and magnetic
		// sensor, which getDefaultSensor returns as null when the type is absent.
		sm = (SensorManager) this.getSystemService(Service.SENSOR_SERVICE);
		List<Sensor> sensors = sm.getSensorList(Sensor.TYPE_ALL);
		for (int i = 0; i < sensors.size(); i++) {
			Sensor sensor = sensors.get(i);
			Log.v("Sensor[" + i + "]" + " name=" + sensor.getName() + ", type="
					+ sensor.getType() + ", version=" + sensor.getVersion());
		}
		aSensor = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		mSensor = sm.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
	}

	/** 注册传感器 */
	protected void regSensor() {
		// Both sensors share sensorListener, which tells them apart by sensor type.
		if (aSensor != null) {
			sm.registerListener(sensorListener, aSensor,
					SensorManager.SENSOR_DELAY_NORMAL);
		} else {
			Log.e("accelerometer sensor is null");
		}
		if (mSensor != null) {
			sm.registerListener(sensorListener, mSensor,
					SensorManager.SENSOR_DELAY_NORMAL);
		} else {
			Log.e("magnetic field sensor is null");
		}
	}

	/** 注销传感器 */
	protected void unregSensor() {
		// Removes sensorListener from both sensors at once; onResume registers it again only while
		// gpsOverlay is on the map.
		sm.unregisterListener(sensorListener);
	}

	/** 获取当前转出度数 */
	protected float getSensorOrientation() {
		// getRotationMatrix combines gravity and geomagnetic readings into a 3x3 matrix (the
		// inclination matrix is not requested, hence null). getOrientation puts the azimuth in
		// radians into values[0], which is returned in degrees; for example π/2 gives 90.
		float[] values = new float[3];
		float[] R = new float[9];
		SensorManager.getRotationMatrix(R, null, accelerometerValues,
				magneticFieldValues);
		SensorManager.getOrientation(R, values);
		return (float) Math.toDegrees(values[0]);
	}

	/** 打开GPS服务，用于定位我的位置 */
	protected void openGPS() {
		try {
			// gpsOverlay is added only once, then the service is asked for updates; if that call
			// throws, the error is logged and btnLocate keeps its previous selection.
			if (!mMapView.getOverlays().contains(gpsOverlay)) {
				mMapView.getOverlays().add(gpsOverlay);
				mMapView.invalidate();
			}

			gpsService.requestLocationUpdates();
			btnLocate.setSelected(true);

		} catch (Exception e) {
			Log.e(TAG, e);
		}
	}

	/** 关闭GPS服务，用于定位我的位置 */
	protected void closeGPS() {
		try {
			// Stops the updates and clears btnLocate's selection; failures are only logged.
			gpsService.removeLocationUpdates();
			btnLocate.setSelected(false);
		} catch (Exception e) {
			Log.e(TAG, e);
		}
	}

	/** GPS位置覆盖物 */
	protected DirectedLocationOverlay gpsOverlay = null;

	protected CampusNavGPSService gpsService = null;

	protected void initGPSService() {
		// The overlay starts with a bearing of 90 until a sensor event or a fix replaces it with
		// sensorRotation.
		gpsOverlay = new DirectedLocationOverlay(this, mResourceProxy);
		gpsOverlay.setBearing(90);

		gpsService = new CampusNavGPSService(this, new LocationListener() {

			@Override
			public void onStatusChanged(String provider, int status,
					Bundle extras) {
			}

			@Override
			public void onProviderEnabled(String provider) {
			}

			@Override
			public void onProviderDisabled(String provider) {
			}

			@Override
			public void onLocationChanged(Location location) {
				// With isOnlyOnceLocate the service stops after this fix, while isInLocate and
				// btnLocate's selection are left unchanged here.
				doLocationChange(location);
				if (CampusNavGlobals.isOnlyOnceLocate) {
					gpsService.removeLocationUpdates();
				}
			}
		});
		gpsService.setUseNetWork(true);
	}

	/**
	 * Corrects a fix in place in two stages: it adds the offset of the nearest sample in
	 * gpsOffset, then, with simulation on, subtracts the anchor offset. The Location object itself
	 * is changed, so callers reading it afterwards, such as the coordinate label in
	 * doLocationChange, see the corrected values.
	 */
	protected void offsetLocation(Location location) {
		if (location != null) {
			double x = location.getLongitude();
			double y = location.getLatitude();
			if (CampusNavGlobals.gpsOffset != null) {
				double minDist = 0;
				double offsetX = 0;
				double offsetY = 0;
				boolean isFirst = true;
				// 取距离最近的偏移点的偏移量
				for (int i = 0; i < CampusNavGlobals.gpsOffset.size(); i++) {
					// Euclidean distance in degrees to each sample. Only a strictly smaller
					// distance replaces the current choice, so ties keep the earlier sample.
					// Example: a fix at (116.40, 39.90) with samples at (116.41, 39.90) and
					// (116.30, 39.90) gives distances 0.01 and 0.10, so the first sample's offsets
					// are used.
					double dist = Math.sqrt(Math.abs(x
							- CampusNavGlobals.gpsOffset.get(i).getX())
							* Math.abs(x - CampusNavGlobals.gpsOffset.get(i).getX())
							+ Math.abs(y - CampusNavGlobals.gpsOffset.get(i).getY())
							* Math.abs(y - CampusNavGlobals.gpsOffset.get(i).getY()));
					if (isFirst) {
						minDist = dist;
						offsetX = CampusNavGlobals.gpsOffset.get(i).getOffsetX();
						offsetY = CampusNavGlobals.gpsOffset.get(i).getOffsetY();
						isFirst = false;
					} else {
						if (minDist > dist) {
							minDist = dist;
							offsetX = CampusNavGlobals.gpsOffset.get(i).getOffsetX();
							offsetY = CampusNavGlobals.gpsOffset.get(i).getOffsetY();
						}
					}
				}
				// These are stored even when gpsOffset is empty. The offsets then stay 0 and the
				// offset label in doLocationChange shows "0.000000, 0.000000".
				CampusNavGlobals.currentGPSOffsetX = offsetX;
				CampusNavGlobals.currentGPSOffsetY = offsetY;
				// Example: an offsetX of 0.0062 moves a longitude of 116.4000 to 116.4062.
				location.setLongitude(location.getLongitude() + offsetX);
				location.setLatitude(location.getLatitude() + offsetY);
			}

			// 实现模拟定位位置功能
			int zoomLevel = mMapView.getZoomLevel();
			if (CampusNavGlobals.isSimulationMyLocation) {
				// The first fix after a locate button press records how far the offset fix lies
				// from the geographic point under the map center. Every later fix is moved back by
				// that difference, so the first fix lands on the center and later ones move
				// relative to it. Example: fix 116.400, center 116.390, anchor 0.010, so a later
				// fix of 116.405 is drawn at 116.395.
				if (CampusNavGlobals.isFirstLocate) {
					IGeoPoint centerPoint = mMapView.getMapCenter();
					MapPoint mct = new MapPoint(centerPoint.getLongitudeE6()
							/ 1E06, centerPoint.getLatitudeE6()
							/ 1E06);
					MapPoint poiPoint = Projection3D.geo3DToGeo(mct, zoomLevel);

					CampusNavGlobals.gpsLocationOffsetX = location.getLongitude()
							- poiPoint.getX();
					CampusNavGlobals.gpsLocationOffsetY = location.getLatitude()
							- poiPoint.getY();

					CampusNavGlobals.isFirstLocate = false;
				}

				location.setLongitude(location.getLongitude()
						- CampusNavGlobals.gpsLocationOffsetX);
				location.setLatitude(location.getLatitude()
						- CampusNavGlobals.gpsLocationOffsetY);

			}
		}
	}

	/**
	 * Returns null for a null location. Otherwise it corrects the location in place and projects
	 * it with geoToGeo3D at the current zoom, so the same fix can give a different point at
	 * another zoom level.
	 */
	protected MapPoint locationToMapPoint(Location location) {
		MapPoint point = null;
		if (location == null) {
			point = null;
		} else {
			offsetLocation(location);
			int zoomLevel = mMapView.getZoomLevel();
			MapPoint mct = new MapPoint(location.getLongitude(),
					location.getLatitude());
			point = Projection3D.geoToGeo3D(mct, zoomLevel);
		}
		return point;
	}
	
	/**
	 * MapPoint keeps longitude in x and latitude in y, so they are swapped into GeoPoint's
	 * (latitude, longitude) constructor.
	 */
	protected GeoPoint locationToGeoPoint(Location location)
	{
		MapPoint poiPoint = locationToMapPoint(location);
		if(poiPoint == null)
		{
			return null;
		}
		else
		{
			return new GeoPoint(poiPoint.getY(), poiPoint.getX());
		}
	}

	/**
	 * Puts gpsOverlay back on the map if it is missing, then moves it and the map center to the
	 * corrected fix and applies the latest heading.
	 */
	protected void doLocationChange(Location location) {
		if (location != null) {
			if(!mMapView.getOverlays().contains(gpsOverlay))
			{
				mMapView.getOverlays().add(gpsOverlay);
			}
			
			GeoPoint centerPoint = locationToGeoPoint(location);
			if (centerPoint != null) {
				Log.v(centerPoint.toString());
				gpsOverlay.setLocation(centerPoint);
				gpsOverlay.setBearing(sensorRotation);
				mMapController.setCenter(centerPoint);

				mMapView.invalidate();
			}

			// location has been corrected by this point, so the first label shows the value after
			// the offset and the simulation anchor, and the second shows the nearest-sample offset
			// last stored by offsetLocation.
			if (location != null && CampusNavGlobals.isDisplayGPSLocateCoordinate) {
				double x = location.getLongitude();
				double y = location.getLatitude();
				tvCoordInfo.setText(new StringBuilder(coordinateFormat.format(x)).append(", ").append(coordinateFormat.format(y)).toString());
				tvOffSetInfo.setText(new StringBuilder(coordinateFormat.format(CampusNavGlobals.currentGPSOffsetX)).append(", ").append(coordinateFormat.format(CampusNavGlobals.currentGPSOffsetY)).toString());
			}
		}
	}

	/** 区域定位 */
	protected void areaLocate() {
		// locateAreaIndex must be a valid index into areas; onActivityResult calls this only for
		// indexes of 0 or more. The area's coordinates are projected like fixes and the map is
		// centered there without a zoom change.
		int zoomLevel = mMapView.getZoomLevel();
		MapPoint mct = new MapPoint(CampusNavGlobals.areas.get(CampusNavGlobals.locateAreaIndex).getLongitude(),
				CampusNavGlobals.areas.get(CampusNavGlobals.locateAreaIndex).getLatitude());
		MapPoint poiPoint = Projection3D.geoToGeo3D(mct, zoomLevel);
		GeoPoint centerPoint = new GeoPoint(poiPoint.getY(), poiPoint.getX());
		Log.v(centerPoint.toString());
		mMapController.setCenter(centerPoint);
		mMapView.invalidate();
	}

	/** 初始化控件 */
	protected void initControl() {
		// When the service reports GPS closed, the press calls openGPSSetting instead of toggling.
		// Otherwise it toggles isInLocate between openGPS and closeGPS, and with simulation on
		// every press also sets isFirstLocate so the next fix sets a new anchor.
		btnLocate = (ImageButton) findViewById(R.id.btnLocate);
		btnLocate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!gpsService.isGPSOpen()) {
					gpsService.openGPSSetting();
				} else {
					if (CampusNavGlobals.isSimulationMyLocation) {
						CampusNavGlobals.isFirstLocate = true;
					}
					if (!CampusNavGlobals.isInLocate) {
						CampusNavGlobals.isInLocate = true;
						openGPS();
					} else {
						closeGPS();
						CampusNavGlobals.isInLocate = false;
					}

				}
			}
		});

		this.btnSearch = (Button) findViewById(R.id.btnSearch);
		this.btnSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The search and route bars are kept apart: opening search hides the route bar,
				// and the search bar itself toggles.
				if (tbWay.getVisibility() == View.VISIBLE) {
					tbWay.setVisibility(View.GONE);
				}

				if (View.GONE == tbSearch.getVisibility()) {
					tbSearch.setVisibility(View.VISIBLE);
					tbSearchInfo.setVisibility(View.VISIBLE);
				} else {
					tbSearch.setVisibility(View.GONE);
				}
			}
		});

		this.btnWay = (Button) findViewById(R.id.btnWay);
		this.btnWay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Mirror of the search button: hides the search bar and toggles the route bar,
				// which mGotoClickListener relies on.
				if (tbSearch.getVisibility() == View.VISIBLE) {
					tbSearch.setVisibility(View.GONE);
				}

				if (tbWay.getVisibility() == View.GONE) {
					tbWay.setVisibility(View.VISIBLE);
				} else {
					tbWay.setVisibility(View.GONE);
				}
			}
		});

		btnChannel = (Button) findViewById(R.id.btnChannel);
		btnChannel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doFunction_ChannelSelect();
			}
		});

		btnMore = (Button) findViewById(R.id.btnMore);
		btnMore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doFunction_MoreFunction();
			}
		});

		btnRegionSwitch = (ImageButton) findViewById(R.id.btnRegionSwitch);
		btnRegionSwitch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doFunction_RegionSwitch();
			}
		});

		btnCoordQuery = (ImageButton) findViewById(R.id.btnCoordQuery);
		btnCoordQuery.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doFunction_CoordQuery();
			}
		});

		// Coordinate labels used by doLocationChange and by the display settings result.
		tvCoordInfo = (TextView) findViewById(R.id.tvCoordInfo);
		tvOffSetInfo = (TextView) findViewById(R.id.tvOffsetInfo);
	}

	/** 创建地图气泡 */
	protected void initPopView() {

		// Inflates the bubble once and attaches it to mMapView anchored bottom-center with the
		// configured offsets. It stays hidden until a marker pops it, and a background alpha of
		// 150 out of 255 makes it partly transparent.
		if (this.mPopView == null) {
			this.mPopView = getLayoutInflater().inflate(R.layout.overlay_popup,
					null);
			mMapView.addView(this.mPopView, new MapView.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, null,
					MapView.LayoutParams.BOTTOM_CENTER,
					CampusNavGlobals.MAP_LOCATION_OVERLAY_OFFSET_X,
					CampusNavGlobals.MAP_LOCATION_OVERLAY_OFFSET_Y));
			this.mPopView.setVisibility(View.GONE);
			this.mPopView.getBackground().setAlpha(150);
		}
	}

	/**
	 * Both toolbars must be found before initSearchControls and the button handlers touch them.
	 */
	protected void initToolbars() {
		this.tbSearch = this.findViewById(R.id.tbSearch);
		this.tbWay = this.findViewById(R.id.tbWay);
	}

	/** 执行搜索操作，异步处理 */
	protected void doSearch(String searchName) {
		// Empty or whitespace-only text shows a message. Otherwise any pending search is removed
		// and a new one is posted 500 ms later, so two quick presses send a single request
		// carrying the latest text.
		if (searchName == null || searchName.trim().equals("")) {
			DialogUtils
					.showMessage(
							this,
							this.getResources().getString(
									R.string.msg_undefine_search_text));
		} else {
			if (searchHandler.hasMessages(CampusNavConsts.MSG_DO_SEARCH)) {
				searchHandler.removeMessages(CampusNavConsts.MSG_DO_SEARCH);
			}

			Message msg = new Message();
			msg.what = CampusNavConsts.MSG_DO_SEARCH;
			Bundle msgData = new Bundle();
			msgData.putString(CampusNavConsts.MSG_PARAM_SEARCH_NAME, searchName);
			msg.setData(msgData);
			searchHandler.sendMessageDelayed(msg, MSG_DELAY_DO_SEARCH);
			SystemUtils.closeSoftInput(this);// 关闭输入法
		}
	}

	/** 初始化搜索框及搜索按钮事件 */
	protected void initSearchControls() {

		this.edtSearch = (AutoCompleteTextView) this
				.findViewById(R.id.edtSearchText);
		this.btnSearchResultList = (ImageButton) this
				.findViewById(R.id.btnSearchResultList);
		this.ivSearchProgress = (ImageView) this
				.findViewById(R.id.ivSearchProgress);
		this.tbSearchInfo = this.findViewById(R.id.tbSearchInfo);
		this.btnSearchCancel = (Button) this.findViewById(R.id.btnSearchCancel);
		this.btnDoSearch = (Button) this.findViewById(R.id.btnDoSearch);

		this.tbSearchInfo.setVisibility(View.GONE);
		// Makes the keyboard show a search action, which the editor action listener below handles.
		edtSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

		this.edtSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
			}
		});

		// 文本变化事件
		this.edtSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Shows the info row as soon as text exists and hides it when the box is emptied.
				if (s.length() > 0) {
					if (tbSearchInfo.getVisibility() != View.VISIBLE)
						tbSearchInfo.setVisibility(View.VISIBLE);
				} else {
					if (tbSearchInfo.getVisibility() == View.VISIBLE)
						tbSearchInfo.setVisibility(View.GONE);
				}
			}
		});

		// 搜索输入栏点击事件
		this.edtSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (tbSearchInfo.getVisibility() != View.VISIBLE)
					tbSearchInfo.setVisibility(View.VISIBLE);
			}
		});

		// 输入框事件
		this.edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean handled = false;
				// IME_NULL is accepted as well, which covers the Enter key of a hardware keyboard;
				// returning true consumes the action.
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| actionId == EditorInfo.IME_NULL
						|| actionId == EditorInfo.IME_ACTION_DONE
						|| actionId == EditorInfo.IME_ACTION_GO) {
					String searchName = edtSearch.getText().toString();
					Log.v("do search by actionId=" + actionId
							+ ", searchName=" + searchName);
					doSearch(searchName);
					handled = true;
				}
				return handled;
			}
		});

		// 搜索结果框点击事件
		this.btnSearchResultList.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Opens the list screen matching the type of the last result group: wifi, welcome
				// service points, or POIs for any other type. Nothing happens while no results
				// exist.
				if (CampusNavGlobals.mapPointObjects != null) {
					if (Group.TYPE_WIFI
							.equals(CampusNavGlobals.mapPointObjects.getType())) {
						Intent intent = new Intent(CampusNavActivity.this,
								WifiListActivity.class);
						startActivityForResult(intent, CampusNavConsts.REQ_CODE_WIFI_LIST);
					} else if (Group.TYPE_WELCOME_SERVICEPOINT
							.equals(CampusNavGlobals.mapPointObjects.getType())) {
						Intent intent = new Intent(CampusNavActivity.this,
								WelcomeDetailActivity.class);
						startActivityForResult(intent, CampusNavConsts.REQ_CODE_WELCOME_DETAIL_BY_COLLEGE);
					} else {
						Intent intent = new Intent(
								CampusNavActivity.this, PoiListActivity.class);
						startActivityForResult(intent, CampusNavConsts.REQ_CODE_POI_LIST);
					}
				}

			}
		});

		// 开始搜索按钮事件
		this.btnDoSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// When the network check fails, the press is ignored.
				if (!SystemUtils
						.CheckNetworkState(CampusNavActivity.this)) {
					return;
				}
				String searchName = edtSearch.getText().toString();
				Log.v("do search by dosearch button click searchName="
						+ searchName);
				doSearch(searchName);
			}
		});

		// 隐藏搜索栏
		this.btnSearchCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Resets the search UI and removes all markers, including the bubble shown for the
				// selected one.
				tbSearchInfo.setVisibility(View.GONE);
				edtSearch.setText("");
				btnSearchResultList.setVisibility(View.GONE);
				mPopView.setVisibility(View.GONE);
				mLocationOverlay.removeAllItems(true);
				mMapView.invalidate();
			}
		});
	}

	/**
	 * 判断我要去线路规划界面参数是否有效
	 */
	protected boolean checkWayParam() {
		// Returns true only when both ends have points and their texts differ. A text other than
		// MY_LOCATION that has no stored point, or no longer equals the stored text, opens
		// PickPoiListActivity and returns false; the picker's result clicks btnDoWay again through
		// onActivityResult. MY_LOCATION takes the last known fix, corrected and projected like a
		// live fix.
		boolean result = false;
		int zoomLevel = mMapView.getZoomLevel();

		String wayStartText = edtWayStart.getText().toString();
		String wayEndText = edtWayEnd.getText().toString();

		if (TextUtils.isEmpty(wayStartText) == true) {
			DialogUtils.showMessage(this, "请选择或输入起点位置！");
		} else {
			if (TextUtils.isEmpty(wayEndText) == true) {
				DialogUtils.showMessage(this, "请选择或输入终点位置！");
			} else {
				boolean goStartChoose = false;
				if (CampusNavGlobals.MY_LOCATION.equals(wayStartText) == false) {
					if (CampusNavGlobals.wayStartPoint == null) {
						goStartChoose = true;
					} else {
						if (CampusNavGlobals.wayStartPoint != null
								&& (wayStartText.equals(CampusNavGlobals.wayStartText) == false)) {
							goStartChoose = true;
						} else {
							goStartChoose = false;
						}
					}

					if (goStartChoose) {
						Intent intent = new Intent(this,
								PickPoiListActivity.class);
						intent.putExtra(PickPoiListActivity.PARAM_PICK_KIND, PickPoiListActivity.PICK_KIND_START);
						intent.putExtra(PickPoiListActivity.PARAM_SEARCH_TEXT, wayStartText);
						intent.putExtra(PickPoiListActivity.PARAM_ZOOM_LEVEL, zoomLevel);
						startActivityForResult(intent, CampusNavConsts.REQ_CODE_PICKPOI_LIST);
						return result;
					}
				} else {
					// getLastKnownLocation can be null before any fix; routing then stops with a
					// message.
					Location location = gpsService.getLastKnownLocation();
					if (location == null) {
						DialogUtils.showMessage(this, "无法获取当前坐标！");
						return result;
					} else {
						CampusNavGlobals.wayStartPoint = locationToGeoPoint(location);
					}
				}

				boolean goEndChoose = false;
				if (CampusNavGlobals.MY_LOCATION.equals(wayEndText) == false) {
					if (CampusNavGlobals.wayEndPoint == null) {
						goEndChoose = true;
					} else {
						if (CampusNavGlobals.wayEndPoint != null
								&& (wayEndText.equals(CampusNavGlobals.wayEndText) == false)) {
							goEndChoose = true;
						} else {
							goEndChoose = false;
						}
					}

					if (goEndChoose) {
						Intent intent = new Intent(this,
								PickPoiListActivity.class);
						intent.putExtra(PickPoiListActivity.PARAM_PICK_KIND, PickPoiListActivity.PICK_KIND_END);
						intent.putExtra(PickPoiListActivity.PARAM_SEARCH_TEXT, wayEndText);
						intent.putExtra(PickPoiListActivity.PARAM_ZOOM_LEVEL, zoomLevel);
						startActivityForResult(intent, CampusNavConsts.REQ_CODE_PICKPOI_LIST);
						return result;
					}
				} else {
					Location location = gpsService.getLastKnownLocation();
					if (location == null) {
						DialogUtils.showMessage(this, "无法获取当前坐标！");
						return result;
					} else {
						CampusNavGlobals.wayEndPoint = locationToGeoPoint(location);
					}
				}

				// Only the texts are compared: two different texts at the same point pass, and
				// MY_LOCATION at both ends is rejected.
				if (wayStartText.equals(wayEndText) == false) {
					result = true;
				} else {
					DialogUtils.showMessage(this, "起点位置与终点位置一样，请修改！");
				}
			}
		}
		return result;
	}

	protected void initWayControls() {
		this.edtWayStart = (AutoCompleteTextView) this
				.findViewById(R.id.edtWayStart);
		this.edtWayEnd = (AutoCompleteTextView) this
				.findViewById(R.id.edtWayEnd);
		this.btnRouteExchange = (ImageButton) this
				.findViewById(R.id.btnRouteExchange);
		this.tbWayParam = this.findViewById(R.id.tbWayParam);
		this.tbWayResult = this.findViewById(R.id.tbWayResult);
		this.btnWayCancel = (Button) this.findViewById(R.id.btnWayCancel);
		this.btnDoWay = (Button) this.findViewById(R.id.btnDoWay);
		this.tvWayResultTitle = (TextView) this
				.findViewById(R.id.tvWayResultTitle);
		this.tvWayResultDesc = (TextView) this
				.findViewById(R.id.tvWayResultDesc);

		this.btnWayCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clears the drawn path, both inputs and all four stored globals, so the next
				// route starts from empty inputs.
				mRouteOverlay.clearPath();
				mMapView.invalidate();

				edtWayEnd.setText("");
				edtWayStart.setText("");
				CampusNavGlobals.wayStartPoint = null;
				CampusNavGlobals.wayEndPoint = null;
				CampusNavGlobals.wayStartText = null;
				CampusNavGlobals.wayEndText = null;

				tbWayResult.setVisibility(View.GONE);
				tbWayParam.setVisibility(View.VISIBLE);
				tbWay.setVisibility(View.GONE);
			}
		});

		this.btnRouteExchange.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Swaps points, stored texts and field texts together so checkWayParam still finds
				// each text matching its point. Example: start "Library" with point A and end
				// "Gate" with point B become start "Gate" with B and end "Library" with A.
				GeoPoint tmpPoint = null;
				String tmpText = null;
				String wayEndText = null;

				tmpPoint = CampusNavGlobals.wayStartPoint;
				tmpText = edtWayStart.getText().toString();
				wayEndText = CampusNavGlobals.wayStartText;

				CampusNavGlobals.wayStartPoint = CampusNavGlobals.wayEndPoint;
				CampusNavGlobals.wayStartText = CampusNavGlobals.wayEndText;
				
				edtWayStart.setText(edtWayEnd.getText());

				edtWayEnd.setText(tmpText);

				CampusNavGlobals.wayEndPoint = tmpPoint;
				CampusNavGlobals.wayEndText = wayEndText;
			}
		});

		this.btnDoWay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The stored ends hold projected map coordinates (see locationToGeoPoint), so each
				// is turned back from E6 into degrees and through geo3DToGeo at the current zoom
				// before threadRoute. routeHandler then draws the result from
				// CampusNavGlobals.routeResult on MSG_ROUTE_END.
				if (SystemUtils
						.CheckNetworkState(CampusNavActivity.this)) {
					boolean canDo = checkWayParam();
					if (canDo) {
						int zoomLayer = mMapView.getZoomLevel();

						MapPoint tmpPoint = new MapPoint(
								CampusNavGlobals.wayStartPoint.getLongitudeE6()
										/ 1E06, CampusNavGlobals.wayStartPoint
										.getLatitudeE6() / 1E06);
						MapPoint startPoint = Projection3D.geo3DToGeo(tmpPoint,
								zoomLayer);

						MapPoint tmpPoint1 = new MapPoint(
								CampusNavGlobals.wayEndPoint.getLongitudeE6()
										/ 1E06, CampusNavGlobals.wayEndPoint
										.getLatitudeE6() / 1E06);
						MapPoint endPoint = Projection3D.geo3DToGeo(tmpPoint1,
								zoomLayer);

						InterfaceUtils.threadRoute(CampusNavActivity.this,
								startPoint, endPoint, routeHandler);
					}
				}
			}
		});

		// The start defaults to MY_LOCATION, which onCreate loads from resources before calling
		// this.
		edtWayStart.setText(CampusNavGlobals.MY_LOCATION);
	}

	/** 初始化地图控件 */
	protected void initMapViewControls() {
		mResourceProxy = new CampusNavResourceProxyImpl(
				getApplicationContext());

		mMapView = (MapView) this.findViewById(R.id.map);
		// The high-definition layer is the default; the setting result may switch to
		// MAP_LAYER_NAME_LD.
		mMapView.setTileSource(TileSourceFactory.getTileSource(CampusNavGlobals.MAP_LAYER_NAME));

		mMapView.setBuiltInZoomControls(true);
		mMapView.setMultiTouchControls(true);

		mMapController = mMapView.getController();

		// Initial zoom and center come from the globals; the center is reset later by fixes, areas
		// and routes.
		mMapController.setZoom(CampusNavGlobals.MAP_INIT_ZOOM_LEVEL);
		mMapController.setCenter(CampusNavGlobals.MAP_INIT_CENTER_POINT);

		// 创建POPView
		initPopView();

		// ItemizedOverlay控制层
		ArrayList<OverlayItem> items = new ArrayList<OverlayItem>();
		// 自己做的ItermizedOverlay类
		this.mLocationOverlay = new CampusItermizedOverlay<OverlayItem>(items,
				this, mMapView, mPopView, mMapController, mResourceProxy,
				this.mGotoClickListener);

		// 将ItemizedOverlay控制层加入MapView
		this.mMapView.getOverlays().add(mLocationOverlay);

		// Added after the marker overlay, so the route is drawn after the markers in overlay
		// order.
		mRouteOverlay = new CampusRouteOverlay(CampusNavGlobals.ROUTE_COLOR,
				CampusNavGlobals.ROUTE_STROKE_WIDTH, CampusNavGlobals.ROUTE_ALPHA, this);
		mMapView.getOverlays().add(mRouteOverlay);

		mMapView.invalidate();

		// On zoom, a visible bubble is re-laid out through popViewHandler so it follows its
		// marker; both callbacks return false.
		mMapView.setMapListener(new MapListener() {

			@Override
			public boolean onZoom(ZoomEvent event) {
				if (mPopView.getVisibility() == View.VISIBLE) {
					popViewHandler.sendEmptyMessage(CampusNavConsts.MSG_REFRESH_OVERLAY_POPVIEW);
				}
				return false;
			}

			@Override
			public boolean onScroll(ScrollEvent event) {
				return false;
			}
		});

	}

	/**
	 * Replaces the markers with the results and, when at least one marker was made, selects the
	 * first result and pops its marker up through resetCurrentOverlayByPoiListSelect, which
	 * matches it by id.
	 */
	protected void overlaySearchResult(Group<? extends MapPointObject> poiObjects) {
		overlayPoiList(poiObjects);
		if (mLocationOverlay.size() > 0) {
			CampusNavGlobals.currentSelectedMapPointObject = poiObjects
					.get(0);
			CampusNavGlobals.currentPopItem = mLocationOverlay.getItem(0);

			resetCurrentOverlayByPoiListSelect();
		}
	}

	/**
	 * Clears the old path, projects each route point at the current zoom and centers on the first
	 * one; a null or empty route leaves an empty path. The overlay is re-added if it is missing.
	 */
	protected void overlayRoute(DirectionRoute route) {
		mRouteOverlay.clearPath();

		if ((route != null) && (route.getPath().size() != 0)) {
			boolean isFirstPoint = true;
			Iterator<MapPoint> points = route.getPath().iterator();

			int zoomLevel = mMapView.getZoomLevel();
			while (points.hasNext()) {
				MapPoint point = points.next();

				MapPoint tmpPoint = Projection3D.geoToGeo3D(point, zoomLevel);

				GeoPoint gPoint = new GeoPoint(tmpPoint.getY(), tmpPoint.getX());

				mRouteOverlay.addPoint(gPoint);

				if (isFirstPoint) {
					isFirstPoint = false;
					mMapController.setCenter(gPoint);
				}
			}
		}

		if (!mMapView.getOverlays().contains(mRouteOverlay)) {
			mMapView.getOverlays().add(mRouteOverlay);
		}

		mMapView.invalidate();
	}

	/**
	 * Objects without geometry get no marker and yield null. The marker uid is the object's id,
	 * which the reset methods use to find it again.
	 */
	protected OverlayItem overlayPoiObject(MapPointObject poi, int location) {
		OverlayItem item = null;
		if (poi.getGeometry() != null) {
			int zoomLevel = mMapView.getZoomLevel();
			MapPoint poiPoint = Projection3D.geoToGeo3D(poi.getGeometry(),
					zoomLevel);
			GeoPoint gpoiPoint = new GeoPoint(poiPoint.getY(),
					poiPoint.getX());

			item = new OverlayItem(poi.getId(), poi.getPopupTitle(),
					poi.getPopupDesc(), gpoiPoint);
			mLocationOverlay.addItem(item);

			Log.v("poi:title=" + poi.getPopupTitle() + ", desc="
					+ poi.getPopupDesc() + ", geometry=(" + poiPoint.getX()
					+ ", " + poiPoint.getY() + ")");
		}

		return item;
	}

	/**
	 * Hides the bubble, removes all markers, drops currentPopItem and marks the layer as POI, then
	 * adds one marker per object; null or empty input only clears.
	 */
	protected void overlayPoiList(Group<? extends MapPointObject> poiObjects) {
		mPopView.setVisibility(View.GONE);
		mLocationOverlay.removeAllItems();
		
		CampusNavGlobals.currentPopItem = null;
		
		CampusNavGlobals.overlayObjectKind = OverlayObjectKind.POI;

		if ((poiObjects != null) && (poiObjects.size() != 0)) {
			Iterator<? extends MapPointObject> orgIterator = poiObjects.iterator();

			int count = 0;
			while (orgIterator.hasNext()) {
				MapPointObject poi = orgIterator.next();

				overlayPoiObject(poi, count);
				count++;
			}
		}

		mMapView.invalidate();
	}

	/**
	 * Same projection as POI markers, using the notice's title and address for the bubble; notices
	 * without geometry are skipped.
	 */
	protected void overlayNoticeObject(NoticeItem notice) {
		int zoomLevel = mMapView.getZoomLevel();
		if (notice.getGeometry() != null) {
			MapPoint poiPoint = Projection3D.geoToGeo3D(notice.getGeometry(),
					zoomLevel);

			GeoPoint gpoiPoint = new GeoPoint(poiPoint.getY(),
					poiPoint.getX());

			OverlayItem overlayItem = new OverlayItem(notice.getId(),
					notice.getTitle(), notice.getAddress(), gpoiPoint);

			mLocationOverlay.addItem(overlayItem);

			Log.v("poi:" + notice.getTitle() + ", address="
					+ notice.getAddress() + ", geometry=(" + poiPoint.getX()
					+ ", " + poiPoint.getY() + ")");

		}
	}

	/**
	 * Notice version of overlayPoiList: it clears the layer, marks it as NOTICE and adds one
	 * marker per notice.
	 */
	protected void overlayNoticeList(Group<NoticeItem> notices) {
		mPopView.setVisibility(View.GONE);
		mLocationOverlay.removeAllItems();
		CampusNavGlobals.currentPopItem = null;
		CampusNavGlobals.overlayObjectKind = OverlayObjectKind.NOTICE;

		if ((notices != null) && (notices.size() != 0)) {

			Iterator<NoticeItem> noticeIterator = notices.iterator();

			while (noticeIterator.hasNext()) {
				NoticeItem notice = noticeIterator.next();
				overlayNoticeObject(notice);
			}
		}

		mMapView.invalidate();
	}

	/**
	 * All handlers are created on the main thread, so their messages are handled there; they must
	 * exist before any search, route or query is started.
	 */
	protected void initHandlers() {

		// 搜索请求Handler
		searchHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				try {
					// MSG_DO_SEARCH is the delayed request posted by doSearch. MSG_SEARCH_START starts
					// the progress animation. MSG_SEARCH_END stops it and shows the results held in
					// CampusNavGlobals.mapPointObjects.
					if (msg.what == CampusNavConsts.MSG_DO_SEARCH) {
						String searchName = msg
								.getData()
								.getString(CampusNavConsts.MSG_PARAM_SEARCH_NAME);

						Log.v("call thread search by name=" + searchName);
						// The category globals are reset before the search thread starts, as
						// threadQueryHandle does too.
						CampusNavGlobals.categoryType = null;
						CampusNavGlobals.categoryId = "0";
						InterfaceUtils.threadSearch(CampusNavActivity.this,
								searchName, searchHandler);
					} else if (msg.what == CampusNavConsts.MSG_SEARCH_START) {
						btnSearchResultList.setVisibility(View.GONE);
						ivSearchProgress.setVisibility(View.VISIBLE);

						// The cast assumes ivSearchProgress holds an AnimationDrawable; any
						// exception in this handler is caught and logged below.
						AnimationDrawable ad = (AnimationDrawable) ivSearchProgress
								.getDrawable();
						ad.start();
					} else if (msg.what == CampusNavConsts.MSG_SEARCH_END) {
						String searchName = msg
								.getData()
								.getString(CampusNavConsts.MSG_PARAM_SEARCH_NAME);

						AnimationDrawable ad = (AnimationDrawable) ivSearchProgress
								.getDrawable();
						ad.stop();
						ivSearchProgress.setVisibility(View.GONE);

						if (CampusNavGlobals.mapPointObjects != null
								&& CampusNavGlobals.mapPointObjects
										.size() > 0) {
							btnSearchResultList.setVisibility(View.VISIBLE);
						}

						// Called even for null or empty results, so old markers are cleared before
						// the no-result message.
						overlaySearchResult(CampusNavGlobals.mapPointObjects);
						if ((CampusNavGlobals.mapPointObjects == null)
								|| (CampusNavGlobals.mapPointObjects
										.size() == 0)) {
							DialogUtils
									.showMessage(
											CampusNavActivity.this,
											String.format(
													getResources()
															.getString(
																	R.string.msg_search_no_result),
													searchName));
						} else {
							// Opens the result list screen that btnSearchResultList picks.
							btnSearchResultList.performClick();
						}

					} else if (msg.what == CampusNavConsts.MSG_QUERYDATA_ERROR) {
						DialogUtils.showMessage(
								CampusNavActivity.this,
								getResources().getString(
										R.string.msg_querydata_error));
					}
				} catch (Exception e) {
					Log.e(TAG, e.getMessage(), e);
				}
			}
		};

		// 地图气泡更新Handler
		popViewHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				try {
					// The bubble is re-laid out only while a marker is selected and the layer is
					// not empty; passing its own params back makes MapView position it again.
					if (msg.what == CampusNavConsts.MSG_REFRESH_OVERLAY_POPVIEW) {
						if ((CampusNavGlobals.currentPopItem != null)
								&& (-1 != CampusNavGlobals.currentPopItemIndex)
								&& (mLocationOverlay.size() != 0)) {
							MapView.LayoutParams params = (MapView.LayoutParams) mPopView
									.getLayoutParams();

							mMapView.updateViewLayout(mPopView, params);
						}
					} else if (msg.what == CampusNavConsts.MSG_CLOSE_OVERLAY_POPVIEW) {
						mPopView.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					Log.e(TAG, e.getMessage(), e);
				}
			}
		};

		// 路线详情
		gotoHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
			}
		};

		// 路线结果Handler
		routeHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				try {
					if (msg.what == CampusNavConsts.MSG_ROUTE_END) {
						
						// A missing route or empty path shows the not-found message. Otherwise the
						// route is drawn and the route bar is switched to its summary.
						if ((CampusNavGlobals.routeResult == null)
								|| (CampusNavGlobals.routeResult.getPath() == null)
								|| (CampusNavGlobals.routeResult.getPath().size() <= 0)) {
							DialogUtils
									.showMessage(
											CampusNavActivity.this,
											getResources()
													.getString(
															R.string.msg_routedate_notfound));
						} else {
							overlayRoute(CampusNavGlobals.routeResult);
							if (tbSearch.getVisibility() == View.VISIBLE) {
								tbSearch.setVisibility(View.GONE);
							}
							if (tbWay.getVisibility() == View.GONE) {
								tbWay.setVisibility(View.VISIBLE);
							}

							tbWayResult.setVisibility(View.VISIBLE);
							tbWayParam.setVisibility(View.GONE);

							if (CampusNavGlobals.isRouteByWelcome == false) {
								tvWayResultTitle.setText(edtWayStart.getText()
										+ " ==> " + edtWayEnd.getText());
							} else {
								tvWayResultTitle
										.setText(CampusNavGlobals.routeResult.getName());
							}

							// The duration is rounded to whole seconds and split; for example
							// 135.6 rounds to 136, giving 2 minutes and 16 seconds.
							int duration = (int) Math
									.round(CampusNavGlobals.routeResult.getDuration());
							int min = duration / 60;
							int sec = duration - min * 60;

							tvWayResultDesc.setText("距离："
									+ distanceFormat
											.format(CampusNavGlobals.routeResult
													.getDistance()) + "米"
									+ ", 步行约：" + min + "分" + sec + "秒");
						}
					} else if (msg.what == CampusNavConsts.MSG_QUERYDATA_ERROR) {
						DialogUtils.showMessage(
								CampusNavActivity.this,
								getResources().getString(
										R.string.msg_querydata_error));
					}
				} catch (Exception e) {
					Log.e(TAG, e.getMessage(), e);
				}
			}
		};

		// 区域坐标查询
		threadQueryHandle = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				try {
					// MSG_DO_SEARCH here starts a search whose replies go to searchHandler, not to this
					// handler.
					if (msg.what == CampusNavConsts.MSG_DO_SEARCH) {
						String searchName = msg
								.getData()
								.getString(CampusNavConsts.MSG_PARAM_SEARCH_NAME);

						Log.v("call thread search by name=" + searchName);
						CampusNavGlobals.categoryType = null;
						CampusNavGlobals.categoryId = "0";

						InterfaceUtils.threadSearch(CampusNavActivity.this,
								searchName, searchHandler);

					} else if ((msg.what == CampusNavConsts.MSG_SEARCH_START)
							|| (msg.what == CampusNavConsts.MSG_LOAD_GEO_START)) {
						// Geo load start shares the search progress UI.
						btnSearchResultList.setVisibility(View.GONE);
						ivSearchProgress.setVisibility(View.VISIBLE);

						AnimationDrawable ad = (AnimationDrawable) ivSearchProgress
								.getDrawable();
						ad.start();
					} else if (msg.what == CampusNavConsts.MSG_SEARCH_END) {
						String searchName = msg
								.getData()
								.getString(CampusNavConsts.MSG_PARAM_SEARCH_NAME);

						AnimationDrawable ad = (AnimationDrawable) ivSearchProgress
								.getDrawable();
						ad.stop();
						ivSearchProgress.setVisibility(View.GONE);

						if (CampusNavGlobals.mapPointObjects != null
								&& CampusNavGlobals.mapPointObjects
										.size() > 0) {
							btnSearchResultList.setVisibility(View.VISIBLE);
						}

						overlaySearchResult(CampusNavGlobals.mapPointObjects);
						if ((CampusNavGlobals.mapPointObjects == null)
								|| (CampusNavGlobals.mapPointObjects
										.size() == 0)) {
							DialogUtils
									.showMessage(
											CampusNavActivity.this,
											String.format(
													getResources()
															.getString(
																	R.string.msg_search_no_result),
													searchName));
						} else {
							btnSearchResultList.performClick();
						}

					} else if (msg.what == CampusNavConsts.MSG_QUERYDATA_ERROR) {
						DialogUtils.showMessage(
								CampusNavActivity.this,
								getResources().getString(
										R.string.msg_querydata_error));
					} else if (msg.what == CampusNavConsts.MSG_LOAD_GEO_END) {
						// Like MSG_SEARCH_END, but it shows its own message when nothing was
						// parsed and does not open the result list.
						AnimationDrawable ad = (AnimationDrawable) ivSearchProgress
								.getDrawable();
						ad.stop();
						ivSearchProgress.setVisibility(View.GONE);

						if (CampusNavGlobals.mapPointObjects != null
								&& CampusNavGlobals.mapPointObjects
										.size() > 0) {
							btnSearchResultList.setVisibility(View.VISIBLE);
						}

						overlaySearchResult(CampusNavGlobals.mapPointObjects);
						if ((CampusNavGlobals.mapPointObjects == null)
								|| (CampusNavGlobals.mapPointObjects
										.size() == 0)) {
							DialogUtils.showMessage(CampusNavActivity.this,
									"未找到解析数据信息");
						}
					} else if (msg.what == CampusNavConsts.MSG_PUSH_ADVICE_END) {
						// Reports the result of the advice sent for RESULT_CODE_PUSH_ADVICE.
						if (CampusNavGlobals.pushUserAdviceResult) {
							DialogUtils
									.showMessage(
											CampusNavActivity.this,
											getResources()
													.getString(
															R.string.msg_pushadvice_success));
						} else {
							DialogUtils
									.showMessage(
											CampusNavActivity.this,
											getResources()
													.getString(
															R.string.msg_pushadvice_fault));
						}
					}
				} catch (Exception e) {
					Log.e(TAG, e.getMessage(), e);
				}
			}
		};
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// MY_LOCATION is loaded before the init calls because initWayControls writes it into the
		// start field and checkWayParam compares against it.
		super.onCreate(savedInstanceState);

		setContentView(R.layout.campusnav_main);

		CampusNavGlobals.MY_LOCATION = this.getResources().getString(
				R.string.my_location);

		// 通过反射调用 OsIndependent.independent()
		if (CampusNavGlobals.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			// The class is loaded by name and its public no-argument independent() is invoked on a
			// new instance; any failure is printed and startup continues.
			try {
				Class<?> mLoadClass = this.getClassLoader().loadClass(
						"pelralor.maps.OsIndependent");
				Object osIndependent = mLoadClass.newInstance();
				Method independent = mLoadClass.getMethod("independent");
				independent.setAccessible(true);
				independent.invoke(osIndependent);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		try {
			// The function list is read into the globals and logged; a failure is printed and does
			// not stop startup.
			CampusNavGlobals.functions = ConfigUtils
					.getFunctions(CampusNavActivity.this);
			for(FunctionInfo info : CampusNavGlobals.functions){
				Log.v(info.toDetailString());
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}

		
		// Background fetches started without a handler, so nothing here waits for them.
		InterfaceUtils.threadGetParamV3D();
		InterfaceUtils.threadGetGPSOffset();

		InterfaceUtils.threadGetCampus();

		// Views and overlays are set up before initHandlers and initGPSService; the listeners
		// created here read the handlers and gpsService only when they fire.
		initToolbars();
		initSearchControls();
		initWayControls();
		initMapViewControls();
		initControl();
		initHandlers();
		initGPSService();

		// Adds gpsOverlay, which initGPSService has just created, so these two calls must stay in
		// this order; the layout must also contain the three test buttons.
		initTestControl();
		initSensor();
		// Sensors are registered at creation; onResume registers them again when gpsOverlay is on
		// the map.
		regSensor();
	}

	protected void resetCurrentOverlayByPoiListSelect() {
		// Walks every marker, focusing the one whose uid equals the selected object's id and
		// setting the default icon on the rest.
		MapPointObject poiItem = CampusNavGlobals.currentSelectedMapPointObject;
		if (poiItem != null) {
			String objectId = poiItem.getId();
			boolean found = false;
			for (int i = 0; i < mLocationOverlay.size(); i++) {
				OverlayItem overlayItem = mLocationOverlay.getItem(i);

				// A marker's uid is the id the object had when overlayPoiObject made the marker.
				if (overlayItem.getUid().equals(objectId)) {
					CampusNavGlobals.currentPopItem = overlayItem;
					CampusNavGlobals.currentPopItemIndex = i;
					mLocationOverlay.popupOverlayItem(i, overlayItem);
					mLocationOverlay.centerToOverlayItem(overlayItem);
					overlayItem.setMarker(getResources().getDrawable(
							R.drawable.marker_default_focused));
					found = true;
				} else {
					overlayItem.setMarker(getResources().getDrawable(
							R.drawable.marker_default));
				}
			}
			// If no marker carries the selected id, one is added and the lookup runs again, so the
			// new marker gets focused and popped up. An object without geometry gets no marker.
			if (!found && overlayPoiObject(poiItem, 0) != null) {
				resetCurrentOverlayByPoiListSelect();
				return;
			}
			mMapView.invalidate();
		}
	}

	/**
	 * Notice version of the lookup above; a notice without a marker is not added.
	 */
	protected void resetCurrentOverlayByNoticeSelect() {
		NoticeItem notice = CampusNavGlobals.currentSelectNotice;
		if (notice != null) {
			String objectId = notice.getId();
			for (int i = 0; i < mLocationOverlay.size(); i++) {
				OverlayItem overlayItem = mLocationOverlay.getItem(i);

				if (overlayItem.getUid().equals(objectId)) {
					CampusNavGlobals.currentPopItem = overlayItem;
					CampusNavGlobals.currentPopItemIndex = i;
					mLocationOverlay.popupOverlayItem(i, overlayItem);
					mLocationOverlay.centerToOverlayItem(overlayItem);
					overlayItem.setMarker(getResources().getDrawable(
							R.drawable.marker_default_focused));
				} else {
					overlayItem.setMarker(getResources().getDrawable(
							R.drawable.marker_default));
				}
			}
			mMapView.invalidate();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Dispatch uses the result code alone and never reads requestCode, so any child screen
		// returning a given code gets the same handling.
		super.onActivityResult(requestCode, resultCode, data);

		if (CampusNavConsts.RESULT_CODE_POI_LIST == resultCode) {
			// Pops up the object chosen in the list screen, then refreshes the bubble's layout.
			resetCurrentOverlayByPoiListSelect();
			popViewHandler.sendEmptyMessage(CampusNavConsts.MSG_REFRESH_OVERLAY_POPVIEW);
		} else if (CampusNavConsts.RESULT_CODE_PICKPOI_LIST_START == resultCode) {
			// The picker has stored the point and text in the globals. Putting the same text in
			// the field makes checkWayParam accept it, and the click runs routing again, which may
			// open the picker for the other end.
			edtWayStart.setText(CampusNavGlobals.wayStartText);
			btnDoWay.performClick();
		} else if (CampusNavConsts.RESULT_CODE_PICKPOI_LIST_END == resultCode) {
			edtWayEnd.setText(CampusNavGlobals.wayEndText);
			btnDoWay.performClick();
		} else if (CampusNavConsts.RESULT_CODE_POI_LIST_NEED_INIT == resultCode) {
			// Clearing with null removes all markers; the selection lookup then adds only the
			// selected object's marker and pops it.
			overlayPoiList(null);
			resetCurrentOverlayByPoiListSelect();
			popViewHandler.sendEmptyMessage(CampusNavConsts.MSG_REFRESH_OVERLAY_POPVIEW);

			if (CampusNavGlobals.mapPointObjects != null
					&& CampusNavGlobals.mapPointObjects.size() > 0) {
				btnSearchResultList.setVisibility(View.VISIBLE);
			}
		} else if (CampusNavConsts.RESULT_CODE_NOTICE_LIST_NEED_INIT == resultCode) {
			// notices must be non-null here, since its size is read after drawing; the result list
			// button is hidden when notices exist.
			overlayNoticeList(CampusNavGlobals.notices);
			resetCurrentOverlayByNoticeSelect();
			popViewHandler.sendEmptyMessage(CampusNavConsts.MSG_REFRESH_OVERLAY_POPVIEW);

			if (CampusNavGlobals.notices.size() > 0) {
				btnSearchResultList.setVisibility(View.GONE);
			}
		} else if (CampusNavConsts.RESULT_CODE_SETTING == resultCode) {
			// 刷新地图样式
			if (CampusNavGlobals.locateAreaIndex >= 0) {
				// Recenters only when the opened screen stored an area index.
				areaLocate();
			}

			// HIGH_DEF selects the high-definition layer. Any other value selects the low-definition one.
			if (CampusNavGlobals.layerModel == LayerModel.HIGH_DEF) {
				mMapView.setTileSource(TileSourceFactory.getTileSource(CampusNavGlobals.MAP_LAYER_NAME));
			} else {
				mMapView.setTileSource(TileSourceFactory
						.getTileSource(CampusNavGlobals.MAP_LAYER_NAME_LD));
			}
			
			// The coordinate labels follow the current display setting.
			boolean isDisplayGPSLocateCoordinate = CampusNavGlobals.isDisplayGPSLocateCoordinate;
			tvCoordInfo.setVisibility(isDisplayGPSLocateCoordinate ? View.VISIBLE : View.GONE);
			tvOffSetInfo.setVisibility(isDisplayGPSLocateCoordinate ? View.VISIBLE : View.GONE);
			
		} else if (CampusNavConsts.RESULT_CODE_PUSH_ADVICE == resultCode) {
			// The advice stored by the child screen is sent, and threadQueryHandle reports success
			// or failure with MSG_PUSH_ADVICE_END.
			InterfaceUtils.threadPushAdvice(CampusNavActivity.this,
					CampusNavGlobals.userAdvice, threadQueryHandle);
		} else if (CampusNavConsts.RESULT_CODE_OVERLAY_ROUTE == resultCode) {
			// A child screen has stored a route in routeResult; sending MSG_ROUTE_END reuses
			// routeHandler's drawing and summary code.
			routeHandler.sendEmptyMessage(CampusNavConsts.MSG_ROUTE_END);
		} else if (CampusNavConsts.RESULT_CODE_SIMULATION_MYLOCATION == resultCode) {
			if (CampusNavGlobals.isSimulationMyLocation) {
				// The current map center is kept as the simulated location.
				CampusNavGlobals.simulationMyLocation = (GeoPoint) mMapView.getMapCenter();
			}
		} else if (CampusNavConsts.RESULT_CODE_GOTO == resultCode) {
			// Fills the route bar with the bubble's item as the end, then starts routing.
			mGotoClickListener.onClick(null);
			btnDoWay.performClick();
		} else if (CampusNavConsts.RESULT_CODE_DISPLAY_GPS_COORDINATE == resultCode) {
			if(CampusNavGlobals.isDisplayGPSLocateCoordinate)
			{
				tvCoordInfo.setVisibility(View.VISIBLE);
				tvOffSetInfo.setVisibility(View.VISIBLE);
			}
			else
			{
				tvCoordInfo.setVisibility(View.GONE);
				tvOffSetInfo.setVisibility(View.GONE);
			}
				
		}

	}

	/**
	 * Location updates stop whenever the window loses focus, for example when a dialog or another
	 * screen comes up, and the next press of the locate button starts them again.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (!hasFocus) {
			closeGPS();
			CampusNavGlobals.isInLocate = false;
		}
	}

	@Override
	protected void onStart() {
		// 判断SD卡是否存在
		if (!SystemUtils.isSDCardMounted()) {
			DialogUtils.showMessage(this,
					getResources()
							.getString(R.string.msg_not_mounted_sdcard));
			this.finish();
		}

		super.onStart();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back goes through the exit flow and is consumed; every other key goes to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			doFunction_ExitApp();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onPause() {
		try {
			// Any exception from unregistering is ignored so super.onPause still runs.
			unregSensor();
		} catch (Exception e) {
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		try {
			// Sensors are registered again only while gpsOverlay is on the map, which
			// initTestControl and doLocationChange ensure.
			if (mMapView != null && mMapView.getOverlays() != null
					&& mMapView.getOverlays().contains(gpsOverlay)) {
				regSensor();
			}
		} catch (Exception e) {
		}
		super.onResume();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflates the menu whose items onOptionsItemSelected handles.
		getMenuInflater().inflate(R.menu.campusnav_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		// Area, setting, exit and help are consumed here; other items go to the default handling.
		if (item.getItemId() == R.id.menu_area_select) {
			doFunction_RegionSwitch();
		} else if (item.getItemId() == R.id.menu_setting) {
			doFunction_Setting();
		} else if (item.getItemId() == R.id.menu_exit) {
			doFunction_ExitApp();
		} else if (item.getItemId() == R.id.menu_help) {
			doFunction_Help();
		} else {
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

}
