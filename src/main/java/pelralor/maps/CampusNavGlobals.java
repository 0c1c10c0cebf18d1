/*
 * Holds app-wide configuration and shared mutable state as public static fields. Defaults are
 * hard-coded. The static initializer then reads the SDK level and a classpath properties resource
 * to override server URLs and flags, set up the Projection3D matrices and offset, and compute the
 * initial map centre. The remaining fields (selections, loaded lists, route endpoints, GPS
 * offsets) are plain statics with no synchronization, which any class reads and writes. The
 * initializer runs once, on first use of the class. Changing a field later does not recompute the
 * fields built from it.
 */
package pelralor.maps;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;

import pelralor.maps.model.AreaInfo;
import pelralor.maps.model.Category;
import pelralor.maps.model.DirectionRoute;
import pelralor.maps.model.FunctionInfo;
import pelralor.maps.model.GPSOffsetItem;
import pelralor.maps.model.Group;
import pelralor.maps.model.LayerModel;
import pelralor.maps.model.MapPointObject;
import pelralor.maps.model.NoticeItem;
import pelralor.maps.model.ParamSensor;
import pelralor.maps.model.ParamV3D;
import pelralor.maps.model.UserAdvice;
import pelralor.maps.model.WelcomeCollegeItem;
import pelralor.maps.model.WelcomeStudent;
import pelralor.maps.model.WifiItem;
import pelralor.maps.util.CategoryType;
import pelralor.maps.util.MapPoint;
import pelralor.maps.util.Matrix3D;
import pelralor.maps.util.Projection3D;
import pelralor.maps.utils.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Properties;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.OverlayItem;

/** 全局变量、常量定义 */
public class CampusNavGlobals {
	/** 默认URL参数定义 */
	public static String DOMAIN = "map.campus.example/";
	public static String MAP_API_PATH = "/api/v1.0";
	/** 网络地址定义 */
	public static String URL_DOMAIN = "http://" + DOMAIN;
	/** 地图URL */
	public static String URL_MAP = URL_DOMAIN + "map?lyrs=v100";
	/** 帮助页面URL */
	public static String URL_HELP = URL_DOMAIN
			+ "help/androidmobilehelp.html";
	/** 低清地图URL */
	public static String URL_MAP_LD = URL_DOMAIN + "map?lyrs=v100ld";

	/** 搜索的编码 */
	public static final String SEARCH_ENCODE = "utf-8";

	/** 默认放大缩小 */
	public static final int MAP_INIT_ZOOM_LEVEL = 15;

	/** 最小放大缩小 */
	public static final int MAP_ZOOM_MIN_LEVEL = 14;

	/** 最大放大缩小 */
	public static final int MAP_ZOOM_MAX_LEVEL = 17;

	/** 地图缓存路径 */
	protected static final String MAP_DATA_CACHE_PATH = File.separator
			+ "osmdroid" + File.separator + "tiles";
	/** 地图缓存路径 */
	public static final String MAP_DATA_CACHE_PATH_HD = MAP_DATA_CACHE_PATH
			+ File.separator + "Map3D";
	/** 地图缓存路径 */
	public static final String MAP_DATA_CACHE_PATH_LD = MAP_DATA_CACHE_PATH
			+ File.separator + "Map3DLD";

	/** 地图下载地址 */
	public static String MAP_DATA_DOWNLOAD_URL_HD = URL_DOMAIN
			+ "download/v1.0/map3d-hd.zip";
	/** 地图下载地址 */
	public static String MAP_DATA_DOWNLOAD_URL_LD = URL_DOMAIN
			+ "download/v1.0/map3d-ld.zip";

	/** 地图块宽高度 */
	public static final int MAP_TILE_SIZE_PIXELS = 256;

	/** 图片后缀名称 */
	public static final String MAP_IMAGE_FILENAME_ENDING = ".png";

	/** 地图LayerName */
	public static final String MAP_LAYER_NAME = "Map3D";

	/**
	 * These layer names equal the last directory of the HD and LD cache paths. For example, with
	 * File.separator "/", the LD path is "/osmdroid/tiles/Map3DLD", so keep the names and paths in
	 * step.
	 */
	public static final String MAP_LAYER_NAME_LD = "Map3DLD";

	/** 客户端版本 */
	public static final String CLIENT_VERSION = null;

	/** 海报图片尺寸 */
	public static final String IMAGES_PATH_SMALL = "/resize_100x100";

	/** 海报图片尺寸 */
	public static final String IMAGES_PATH_BIG = "/resize_700x500";

	/** 路线的透明度、颜色、线宽 */
	public static final int ROUTE_ALPHA = 60;
	/**
	 * ROUTE_ALPHA 60 is on a 0 to 255 scale.
	 */
	public static final int ROUTE_COLOR = Color.BLUE;
	public static final float ROUTE_STROKE_WIDTH = 6.0F;

	/** MAPV3de系统参数 */
	public static ParamV3D v3dParam = null;

	/** SENSOR系统参数 */
	public static ParamSensor sensorParam = null;

	/** 空文字 */
	public static final String EMPTY_TEXT = "";

	/** 用户权限 */
	public static final boolean USE_AUTH = false;

	/** GPS Offset */
	public static Group<GPSOffsetItem> gpsOffset = null;

	/** 当前GPS Offset */
	public static double currentGPSOffsetX = 0, currentGPSOffsetY = 0;

	/** 弹出选择的Item种类 */
	public static OverlayObjectKind overlayObjectKind = null;

	/** 弹出选择的Item */
	public static OverlayItem currentPopItem = null;

	/** 弹出选择的Item的索引 */
	public static int currentPopItemIndex = -1;

	/** POI */
	public static Group<? extends MapPointObject> mapPointObjects = null;

	/** 弹出选择的MapPointObject */
	public static MapPointObject currentSelectedMapPointObject = null;

	/** WIFI Detail */
	public static Group<WifiItem> wifiDetails = null;

	/** 院系列表 */
	public static Group<WelcomeCollegeItem> colleges = null;

	/** 弹出的院系Item */
	public static WelcomeCollegeItem currentSelectedCollege = null;

	/** 迎新路线 */
	public static Group<DirectionRoute> welcomeRoutes;

	/** 功能列表 */
	public static ArrayList<FunctionInfo> functions;

	/** 按照类别调叉查询的类别参数 */
	public static CategoryType categoryType = null;
	/** 按照类别调叉查询的类别参数 */
	public static String categoryId = null;

	/** Category */
	public static Group<Category> categories = null;

	/** AreaInfo */
	public static ArrayList<AreaInfo> areas = null;

	/** Notice */
	public static Group<NoticeItem> notices = null;

	/** 弹出的通知项目 */
	public static NoticeItem currentSelectNotice = null;

	/** 离线模式Debug标志 */
	public static boolean isOfflineDebug = false;

	/** 出发地点，目的地点之间的目录一览 */
	public static DirectionRoute routeResult = null;

	/** 当从welcom过来进行route */
	public static boolean isRouteByWelcome = false;

	public static Bitmap bmp = null;

	public static UserAdvice userAdvice = null;

	/** 采纳建议的结果 */
	public static boolean pushUserAdviceResult = false;

	/**
	 * Default user id, which the USERADVICE_USERID key in the properties resource replaces.
	 */
	public static String USERADVICE_USERID = "android";

	/** GPS参数 */
	public static int GPS_LOCATION_UPDATE_TIME_INTERVAL = 3000; // 3秒定一次位
	/**
	 * Non-final: CampusNavGPSService reads this value and the time interval each time it requests
	 * updates, so a change applies only to the next request.
	 */
	public static float GPS_LOCATION_UPDATE_DISTANCE_INTERVAL = 1.f;
	/** 是否为第一次定位 */
	public static boolean isFirstLocate = true;

	/** 中心与 GPS定位的偏移 */
	public static double gpsLocationOffsetX = 0.d, gpsLocationOffsetY = 0.d;

	/** 是否只定位一次 */
	public static boolean isOnlyOnceLocate = false;

	/** 用户成功取得位置 **/
	public static boolean isInLocate = false;

	public static boolean isSimulationMyLocation = false;
	/** 模拟gps一起位置点 */
	public static GeoPoint simulationMyLocation = null;

	public static boolean isDisplayGPSLocateCoordinate = false;

	/** 启动画面的中心位置 */
	public static GeoPoint MAP_INIT_CENTER_POINT = null;

	/** 缺省画面启动模式 */
	public static int locateAreaIndex = 0;

	/** 图层模型 */
	public static int layerModel = LayerModel.HIGH_DEF;

	/**
	 * Fallback level used when Build.VERSION.SDK does not parse. Static fields initialize in
	 * textual order, so this must stay above the static block, which reads it. If it were declared
	 * below with an initializer, the block would read 0 and this default would then overwrite the
	 * parsed value.
	 */
	public static int SDK_INT = 9;

	/** 表示我的位置的VALUE */
	public static String MY_LOCATION = "我的位置";

	/** 出评今点 */
	public static GeoPoint wayStartPoint = null;
	/** 目的地点 */
	public static GeoPoint wayEndPoint = null;
	/** 出评今点 */
	public static String wayStartText = null;
	/** 目的地点 */
	public static String wayEndText = null;

	public static WelcomeStudent currentStudent = null;

	/** 主画面OverlayView Offset */
	public static int OVERLAY_PARAM_OFFSETY = -40;

	/** 主画面OverlayView Offset X */
	public static final int MAP_LOCATION_OVERLAY_OFFSET_X = -3;

	/** 主画面OverlayView Offset Y */
	public static final int MAP_LOCATION_OVERLAY_OFFSET_Y = -40;

	public static boolean QUIT_PROMPT = true;

	static {
		// 取得当前系统版本
		int sdk = CampusNavGlobals.SDK_INT;
		try {
			// Build.VERSION.SDK is a String. For example, "8" gives 8, while a non-numeric value
			// keeps 9.
			sdk = Integer.parseInt(Build.VERSION.SDK);
		} catch (Exception ex) {
		}
		SDK_INT = sdk;

		Properties pro = new Properties();
		// A missing file makes load throw before any field is assigned, so every default stays and
		// MAP_INIT_CENTER_POINT stays null. A missing URL key keeps its default. A
		// missing or short matrix, OFFSET or center entry throws and skips every later step. The
		// catch is silent.
		try {
			pro.load(CampusNavGlobals.class
					.getResourceAsStream("/assets/config.properties"));

			// Each getProperty falls back to the field's current value, so a missing key keeps its
			// default. The URL fields are read independently and are not rebuilt from each other.
			// Overriding only DOMAIN leaves URL_DOMAIN, URL_MAP and the download URLs on the old
			// domain.
			DOMAIN = pro.getProperty("DOMAIN", DOMAIN);
			URL_DOMAIN = pro.getProperty("URL_DOMAIN", URL_DOMAIN);
			URL_MAP = pro.getProperty("URL_MAP", URL_MAP);
			URL_HELP = pro.getProperty("URL_HELP", URL_HELP);
			MAP_API_PATH = pro.getProperty("MAP_API_PATH", MAP_API_PATH);
			URL_MAP_LD = pro.getProperty("URL_MAP_LD", URL_MAP_LD);
			MAP_DATA_DOWNLOAD_URL_HD = pro.getProperty("MAP_DATA_DOWNLOAD_URL_HD", MAP_DATA_DOWNLOAD_URL_HD);
			MAP_DATA_DOWNLOAD_URL_LD = pro.getProperty("MAP_DATA_DOWNLOAD_URL_LD", MAP_DATA_DOWNLOAD_URL_LD);
			USERADVICE_USERID = pro.getProperty("USERADVICE_USERID", USERADVICE_USERID);
			// Unlike the keys above, this one has no fallback. parseBoolean yields false for a
			// missing key or for anything but "true" ignoring case, so the default true survives
			// only when the resource fails to load.
			QUIT_PROMPT = Boolean.parseBoolean(pro.getProperty("QUIT_PROMPT"));

			// ------------------------------------
			String lMatrix3d_Pixel_To_Geo = pro.getProperty("MATRIX3D_PIXEL_TO_GEO");
			// Needs at least six comma-separated numbers, which become the Matrix3D arguments in
			// order. Entries past the sixth are ignored, and fewer than six throws.
			String[] sMatrix3d_Pixel_To_Geo = lMatrix3d_Pixel_To_Geo.split(",");
			Projection3D.pixel_To_Geo = new Matrix3D(
					Double.valueOf(sMatrix3d_Pixel_To_Geo[0]),
					Double.valueOf(sMatrix3d_Pixel_To_Geo[1]),
					Double.valueOf(sMatrix3d_Pixel_To_Geo[2]),
					Double.valueOf(sMatrix3d_Pixel_To_Geo[3]),
					Double.valueOf(sMatrix3d_Pixel_To_Geo[4]),
					Double.valueOf(sMatrix3d_Pixel_To_Geo[5])
			);
			// ------------------------------------
			String lMatrix3d_Geo_To_Pixel = pro.getProperty("MATRIX3D_GEO_TO_PIXEL");
			String[] sMatrix3d_Geo_To_Pixel = lMatrix3d_Geo_To_Pixel.split(",");
			// Assigned only after pixel_To_Geo has parsed, so a bad first matrix leaves this one
			// unset.
			Projection3D.geo_To_Pixel = new Matrix3D(
					Double.valueOf(sMatrix3d_Geo_To_Pixel[0]),
					Double.valueOf(sMatrix3d_Geo_To_Pixel[1]),
					Double.valueOf(sMatrix3d_Geo_To_Pixel[2]),
					Double.valueOf(sMatrix3d_Geo_To_Pixel[3]),
					Double.valueOf(sMatrix3d_Geo_To_Pixel[4]),
					Double.valueOf(sMatrix3d_Geo_To_Pixel[5])
			);
			// ------------------------------------
			String lOffset = pro.getProperty("OFFSET");
			// Two numbers, x then y. They are assigned before geoToGeo3D is called below, so
			// Projection3D already holds both matrices and this offset when the centre is
			// converted.
			String[] sOffset = lOffset.split(",");
			Projection3D.pixelX = Double.valueOf(sOffset[0]);
			Projection3D.pixelY = Double.valueOf(sOffset[1]);
			// ------------------------------------
			String lCenterPoint = pro.getProperty("MAP_INIT_CENTER_POINT");
			// The resource lists X first, and the conversion below is done at MAP_INIT_ZOOM_LEVEL
			// 15. GeoPoint takes latitude first, so the converted Y goes in as its first argument
			// and X as its second.
			String[] sCenterPoint = lCenterPoint.split(",");
			// 原始画面中心点
			MapPoint tmpPoint = new MapPoint(Double.valueOf(sCenterPoint[0]),
					Double.valueOf(sCenterPoint[1]));
			// 偏移位置
			MapPoint poiPoint = Projection3D.geoToGeo3D(tmpPoint,MAP_INIT_ZOOM_LEVEL);
			Log.v("TransTransCenterPoint[" + poiPoint.getX() + ","+ poiPoint.getY() + "]");
			MAP_INIT_CENTER_POINT = new GeoPoint(
					poiPoint.getY(),
					poiPoint.getX()
			);

			// Logging comes after all parsing, so nothing here is logged if any earlier step
			// threw.
			Log.v("URL_DOMAIN=" + URL_DOMAIN);
			Log.v("URL_MAP=" + URL_MAP);
			Log.v("URL_HELP=" + URL_HELP);
			Log.v("MAP_API_PATH=" + MAP_API_PATH);
			Log.v("URL_MAP_LD=" + URL_MAP_LD);
			Log.v("MAP_DATA_DOWNLOAD_URL_HD=" + MAP_DATA_DOWNLOAD_URL_HD);
			Log.v("MAP_DATA_DOWNLOAD_URL_LD=" + MAP_DATA_DOWNLOAD_URL_LD);

			Log.v("MAP_INIT_CENTER_POINT=" + lCenterPoint);
			Log.v("MATRIX3D_PIXEL_TO_GEO=" + lMatrix3d_Pixel_To_Geo);
			Log.v("MATRIX3D_GEO_TO_PIXEL=" + lMatrix3d_Geo_To_Pixel);
			Log.v("OFFSET=" + lOffset);
			Log.v("QUIT_PROMPT=" + QUIT_PROMPT);

		} catch (Exception e) {

		}

	}

	/** 可否取消下载地图数据 */
	public static boolean isCancelDownloadMapData = false;

}
