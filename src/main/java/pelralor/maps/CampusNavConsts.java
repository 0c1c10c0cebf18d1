/*
 * Groups the map app's integer message ids, request and result codes, and string function tags in
 * one interface. Its fields are implicitly public static final, so an implementing class can use
 * them without qualification. Message ids lie in 100–162 plus 201, 202 and 501. Request codes lie
 * in 61–71, and result codes are 59, 71 and values in 81–92. Function tags are single-digit
 * strings plus "100" and "101". Within each of these groups every value is distinct, so each can
 * be matched exactly in a switch or lookup.
 */
package pelralor.maps;

/** CampusNav的常量定义区 */
public interface CampusNavConsts {
	/** 消息定义 */
	public static final int MSG_DO_SEARCH = 100;
	public static final String MSG_PARAM_SEARCH_NAME = "searchName";
	public static final String MSG_PARAM_IMAGE_URL = "imageUrl";
	public static final int MSG_SEARCH_START = 101;
	public static final int MSG_SEARCH_END = 102;
	public static final int MSG_LOAD_CATEGORY_START = 103;
	public static final int MSG_LOAD_CATEGORY_END = 104;
	public static final int MSG_QUERY_CATEGORY = 105;
	public static final int MSG_LOAD_DATA_START = 107;
	public static final int MSG_LOAD_DATA_END = 108;
	public static final int MSG_LOAD_NOTICE_START = 111;
	public static final int MSG_LOAD_NOTICE_END = 112;
	public static final int MSG_QUERY_NOTICE = 113;
	public static final int MSG_LOAD_ATTRACTIONS_START = 116;
	public static final int MSG_LOAD_ATTRACTIONS_END = 117;
	public static final int MSG_QUERY_ATTRACTIONS = 118;
	public static final int MSG_ROUTE_START = 121;
	public static final int MSG_ROUTE_END = 122;
	/**
	 * A group's query id has no fixed place next to its start and end ids. Route puts 120 below
	 * 121/122, wifi puts 133 above 131/132, and geo puts 125 below 126/127. So group membership
	 * cannot be inferred from numeric ranges, only from exact values.
	 */
	public static final int MSG_QUERY_ROUTE = 120;
	public static final int MSG_REFRESH_OVERLAY_POPVIEW = 201;
	public static final int MSG_CLOSE_OVERLAY_POPVIEW = 202;
	public static final int MSG_PUSH_ADVICE = 128;
	public static final int MSG_PUSH_ADVICE_START = 129;
	public static final int MSG_PUSH_ADVICE_END = 130;
	public static final int MSG_LOAD_WIFI_START = 131;
	public static final int MSG_QUERY_WIFI = 133;
	public static final int MSG_LOAD_WIFI_END = 132;
	public static final int MSG_LOAD_WIFI_DETAIL_END = 135;
	public static final int MSG_LOAD_WIFI_DETAIL_START = 134;
	public static final int MSG_QUERY_WIFI_DETAIL = 136;
	public static final int MSG_LOAD_WELCOME_COLLEGE_END = 138;
	public static final int MSG_LOAD_WELCOME_COLLEGE_START = 137;
	public static final int MSG_QUERY_WELCOME_COLLEGE = 139;
	public static final int MSG_LOAD_WELCOME_DETAIL_START = 140;
	public static final int MSG_LOAD_WELCOME_DETAIL_END = 141;
	public static final int MSG_QUERY_WELCOME_DETAIL = 142;

	public static final int MSG_LOAD_GEO_START = 126;
	public static final int MSG_LOAD_GEO_END = 127;
	public static final int MSG_QUERY_GEO = 125;


	/**
	 * 501 lies far from every other message id, so it never coincides with any group's START, END
	 * or QUERY value.
	 */
	public static final int MSG_QUERYDATA_ERROR = 501;

	public static final int MSG_QUERY_DATA = 160;
	public static final int MSG_QUERY_DATA_START = 161;
	public static final int MSG_QUERY_DATA_END = 162;

	/** requestCode,resultCode */
	public static final int RESULT_CODE_UNDEFINE = 59;
	/**
	 * 71 is used here and also by REQ_CODE_WELCOME_STUDENT. Request and result values are distinct
	 * only within their own kind, so compare a request code only against REQ_CODE_* values and a
	 * result code only against RESULT_CODE_* values.
	 */
	public static final int RESULT_CODE_SETTING = 71;
	public static final int RESULT_CODE_POI_LIST = 81;
	public static final int RESULT_CODE_POI_LIST_NEED_INIT = 82;
	public static final int REQ_CODE_POI_LIST = 61;
	public static final int REQ_CODE_NOTICE_LIST = 62;
	public static final int RESULT_CODE_NOTICE_LIST_NEED_INIT = 92;

	public static final int REQ_CODE_SETTING = 63;

	/**
	 * Function tags are Strings, so compare them with equals rather than ==. The tag "100" and the
	 * int message id 100 differ in type and never collide.
	 */
	public static final String FUNCTION_TAG_CATEGORY_ORG = "0";
	public static final String FUNCTION_TAG_CATETORY_ATTRACTION = "1";

	public static final int RESULT_CODE_PICKPOI_LIST_START = 83;
	public static final int RESULT_CODE_PICKPOI_LIST_END = 84;
	public static final int REQ_CODE_PICKPOI_LIST = 64;
	public static final String FUNCTION_TAG_WIFI = "2";

	public static final String FUNCTION_TAG_WELCOME_BY_COLLEGE = "4";
	public static final String FUNCTION_TAG_WELCOME_BY_STUDENT = "8";
	public static final int REQ_CODE_MOREFUNCTION = 65;
	public static final String FUNCTION_TAG_USER_ADVICE = "5";
	public static final int REQ_CODE_USERADVICE = 66;
	public static final int RESULT_CODE_PUSH_ADVICE = 85;
	public static final String FUNCTION_TAG_SYSTEM_SETTING = "6";
	public static final String FUNCTION_TAG_SIMULATOR_GPS = "7";
	public static final int REQ_CODE_WIFI_LIST = 67;

	public static final int REQ_CODE_WELCOME_COLLEGE_LIST = 68;
	public static final int REQ_CODE_WELCOME_DETAIL_BY_COLLEGE = 69;
	public static final int REQ_CODE_WELCOME_DETAIL_BY_STUDENT = 70;

	public static final int REQ_CODE_WELCOME_STUDENT = 71;

	public static final int RESULT_CODE_OVERLAY_ROUTE = 86;
	public static final int RESULT_CODE_WELCOME_STUDENT = 88;

	public static final int RESULT_CODE_GOTO = 89;

	public static final int RESULT_CODE_SIMULATION_MYLOCATION = 87;
	public static final String FUNCTION_TAG_DISPLAY_GPS_COORDINATE = "100";//显示当前GPS位置坐标
	public static final int RESULT_CODE_DISPLAY_GPS_COORDINATE = 90;//显示当前GPS位置坐标

	public static final String FUNCTION_TAG_HELP = "101";

	

}
