/*
 * Client for the map server's JSON endpoints: each public method builds a GET, or for advice a
 * JSON POST, runs it through the shared HttpApi and returns a parsed model or a Group of them.
 * Every URL comes from fullUrl, which joins the base set in the constructor, an endpoint constant
 * and the ".json" suffix. List results are parsed by a GroupParser wrapping an item parser and a
 * JSON key, then tagged with a Group type constant. Credentials live in the same DefaultHttpClient
 * that mHttpApi is built around, so whatever setCredentials stores is available to requests made
 * through it.
 */
package pelralor.maps.http;

import pelralor.maps.error.MapsCredentialsException;
import pelralor.maps.error.MapsException;
import pelralor.maps.error.MapsParseException;
import pelralor.maps.model.Category;
import pelralor.maps.model.DirectionRoute;
import pelralor.maps.model.GPSOffsetItem;
import pelralor.maps.model.Group;
import pelralor.maps.model.NoticeItem;
import pelralor.maps.model.ParamSensor;
import pelralor.maps.model.ParamV3D;
import pelralor.maps.model.PoiItem;
import pelralor.maps.model.UserAdvice;
import pelralor.maps.model.WelcomeCollegeItem;
import pelralor.maps.model.WelcomeStudent;
import pelralor.maps.model.WifiItem;
import pelralor.maps.model.builder.UserAdviceBuilder;
import pelralor.maps.parsers.CategoryParser;
import pelralor.maps.parsers.DirectionRouteParser;
import pelralor.maps.parsers.GPSOffsetParser;
import pelralor.maps.parsers.GroupParser;
import pelralor.maps.parsers.NoticeItemParser;
import pelralor.maps.parsers.ParamSensorParser;
import pelralor.maps.parsers.ParamV3DParser;
import pelralor.maps.parsers.PoiItemParser;
import pelralor.maps.parsers.WelcomeCollegeItemParser;
import pelralor.maps.parsers.WelcomeStudentParser;
import pelralor.maps.parsers.WifiItemParser;
import pelralor.maps.util.CategoryType;
import pelralor.maps.util.Constants;
import pelralor.maps.util.MapPoint;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.http.NameValuePair;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class HttpApiV1 {
    private static final Logger LOG = Logger.getLogger(HttpApiV1.class.getCanonicalName());
    /**
     * Copied once from Constants.DEBUG when the class loads; it only gates the FINE log lines in
     * setCredentials.
     */
    private static boolean DEBUG = Constants.DEBUG;

    // category
    private static final String URL_API_CATEGORIES = "/cateList";
    // search
    private static final String URL_API_SEARCH = "/search";
    // geo
    private static final String URL_API_GEO_CODER = "/geo";
    // route
    private static final String URL_API_ROUTE = "/route";
    // parameter
    private static final String URL_API_PARAMETER = "/param";

    // data list
    private static final String URL_API_DATA_LIST = "/dataList";

    /**
     * Endpoint paths are relative to mApiBaseUrl and get FORMAT appended in fullUrl, so this one
     * is requested as the base followed by "/notice.json".
     */
    private static final String URL_API_NOTICE = "/notice";
    // wifi
    private static final String URL_API_WIFI = "/wifi";

    // welcome
    private static final String URL_API_WELCOME_COLLEGE    = "/welcome/college";
    /**
     * The welcome endpoints nest one level deeper; this one becomes the base followed by
     * "/welcome/servicePoint.json".
     */
    private static final String URL_API_WELCOME_SERVICEPOINT = "/welcome/servicePoint";
    private static final String URL_API_WELCOME_ROUTE      = "/welcome/route";
    private static final String URL_API_WELCOME_STUDENT    = "/welcome/student";

    // user advice
    private static final String URL_API_USER_ADVICE = "/advice";
    
    private static final String URL_API_OFFSET = "/offset";
    
    /**
     * Appended by fullUrl after every endpoint path, including the advice POST, which does not go
     * through createHttpGet.
     */
    private static final String FORMAT = ".json";
    
    /**
     * Scheme, host and path prefix, fixed at construction; as built here the scheme is always
     * plain http.
     */
    private final String mApiBaseUrl;
    /**
     * The one scope under which setCredentials stores and hasCredentials looks up the username and
     * password.
     */
    private final AuthScope mAuthScope;
    /**
     * Builder and executor for every endpoint method; it is constructed with mHttpClient, so both
     * share one credentials provider.
     */
    private HttpApi mHttpApi;
    private final DefaultHttpClient mHttpClient = AbstractHttpApi.createHttpClient();

    public HttpApiV1(String domain, String path, String clientVersion, boolean auth) {
        mApiBaseUrl = "http://" + domain + path;
        // Credentials answer only a challenge on the HTTPS port, so none go out over plain HTTP.
        mAuthScope = new AuthScope(domain, 443);
        // Do not use OAuth
        mHttpApi = new HttpApiWithBasicAuth(mHttpClient, clientVersion);

    }

    /**
     * Package-private, so only classes in this package can change credentials. A null or empty
     * username or password clears every stored credential, not only this scope; otherwise the pair
     * is stored under mAuthScope, replacing any earlier pair there.
     */
    void setCredentials(String username, String password) {
        if (username == null || username.length() == 0 || password == null || password.length() == 0) {
            if (DEBUG)
                LOG.log(Level.FINE, "Clearing Credentials");

            mHttpClient.getCredentialsProvider().clear();
        } else {
            // Only the username is logged; the password is masked.
            if (DEBUG)
                LOG.log(Level.FINE, "Setting Phone/Password: " + username + "/******");

            mHttpClient.getCredentialsProvider().setCredentials(mAuthScope,
                new UsernamePasswordCredentials(username, password));
        }
    }

    /**
     * @return True if the user credentials have been saved
     */
    public boolean hasCredentials() {
        // Looks up the exact scope set in the constructor, so it reports false after a clear or
        // when setCredentials was never called with both values non-empty.
        return mHttpClient.getCredentialsProvider().getCredentials(mAuthScope) != null;
    }
    
    
    /**
     * 分类查询
     * 
     * @return categories
     * @throws MapsException
     * @throws MapsCredentialsException
     * @throws IOException
     */
    public Group<Category> categories(CategoryType cType) throws MapsException, MapsCredentialsException, IOException {

        // cType is sent as its toString() text; a null cType throws NullPointerException before
        // any request is made.
        HttpGet httpGet = mHttpApi.createHttpGet(fullUrl(URL_API_CATEGORIES),
        		new BasicNameValuePair("cType", cType.toString()));
        
        // The cast checks only that the result is a Group, because the element type is erased; a
        // wrong element type surfaces later, when items are read.
        Group<Category> result = (Group<Category>) mHttpApi.doHttpRequest(httpGet, new GroupParser<Category>(new CategoryParser(), "categories"));
        result.setType(Group.TYPE_NOTICE);
        
        return result;
    }
    
    /**
     * search
     * 
     * @return result
     * @throws MapsException
     * @throws MapsCredentialsException
     * @throws IOException
     */
    public Group<PoiItem> search(String keyword, String charsetEncode) throws MapsException, MapsCredentialsException, IOException {
        // A null charset falls back to "utf-8", so the ce parameter is always present; an empty
        // string is passed on unchanged.
        if (charsetEncode == null)
        	charsetEncode = "utf-8";
        
        HttpGet httpGet = mHttpApi.createHttpGet(fullUrl(URL_API_SEARCH),
        		new BasicNameValuePair("name", keyword),
        		new BasicNameValuePair("ce", charsetEncode));
        
        Group<PoiItem> result = (Group<PoiItem>) mHttpApi.doHttpRequest(httpGet, new GroupParser<PoiItem>(new PoiItemParser(), "placemark"));
        result.setType(Group.TYPE_POI);
        
        return result;
    }
    
    public Group<NoticeItem> notices() throws MapsException, MapsCredentialsException, IOException {
    
        HttpGet httpGet = mHttpApi.createHttpGet(fullUrl(URL_API_NOTICE));
        
        Group<NoticeItem> result = (Group<NoticeItem>) mHttpApi.doHttpRequest(httpGet, new GroupParser<NoticeItem>(new NoticeItemParser(), "notices"));
        result.setType(Group.TYPE_NOTICE);
        
        return result;
    }
    
    /**
     * 地址解析
     * 
     * @return result
     * @throws MapsException
     * @throws MapsCredentialsException
     * @throws IOException
     */
    public Group<PoiItem> geoCoder(MapPoint point) throws MapsException, MapsCredentialsException, IOException {

    	// Joins getX and getY with a comma and no space for the ll parameter; a null point throws
    	// NullPointerException here.
    	String latlonString = String.valueOf(point.getX()) + "," + String.valueOf(point.getY());
    	
        HttpGet httpGet = mHttpApi.createHttpGet(fullUrl(URL_API_GEO_CODER),
        		new BasicNameValuePair("ll", latlonString));
        
        Group<PoiItem> result = (Group<PoiItem>) mHttpApi.doHttpRequest(httpGet, new GroupParser<PoiItem>(new PoiItemParser(), "placemark"));
        result.setType(Group.TYPE_POI);
        
        return result;
    }
    
    /**
     * 路线查询
     * 
     * @return route
     * @throws MapsException
     * @throws MapsCredentialsException
     * @throws IOException
     */
    public DirectionRoute route(MapPoint fromPoint, MapPoint toPoint) throws MapsException, MapsCredentialsException, IOException {

    	// Both ends use the same comma-joined x,y form as geoCoder.
    	String fromPointString = String.valueOf(fromPoint.getX()) + "," + String.valueOf(fromPoint.getY());
    	String toPointString = String.valueOf(toPoint.getX()) + "," + String.valueOf(toPoint.getY());
    	
        HttpGet httpGet = mHttpApi.createHttpGet(fullUrl(URL_API_ROUTE),
        		new BasicNameValuePair("from", fromPointString),
        		new BasicNameValuePair("to", toPointString));
        
        // A route is a single object, so DirectionRouteParser is applied directly and no Group
        // type is set.
        return (DirectionRoute) mHttpApi.doHttpRequest(httpGet, new DirectionRouteParser());
    }
    
    /**
     * 获取学院数据列表
     * 
     * @return result
     * @throws MapsException
     * @throws MapsCredentialsException
     * @throws IOException
     */
    public Group<PoiItem> orgs(String orgType) throws MapsException, MapsCredentialsException, IOException {

        // Shorthand for getData with cType "org", passing orgType on as the cateId parameter.
        return getData("org", orgType);
    }
    
    /**
     * 获取三维地图呈现参数
     * 
     * @throws MapsException
     * @throws MapsCredentialsException
     * @throws IOException
     */
    public ParamV3D v3dParam() throws MapsException, MapsCredentialsException, IOException {

    	// v3dParam and sensorParam share the /param endpoint and differ only in the paramType
    	// value and in the parser applied to the reply.
    	HttpGet httpGet = mHttpApi.createHttpGet(fullUrl(URL_API_PARAMETER),
        		new BasicNameValuePair("paramType", "v3d"));
        
        return (ParamV3D) mHttpApi.doHttpRequest(httpGet, new ParamV3DParser());
    }
    
    /**
     * 获取传感器参数
     * 
     * @throws MapsException
     * @throws MapsCredentialsException
     * @throws IOException
     */
    public ParamSensor sensorParam() throws MapsException, MapsCredentialsException, IOException {

    	HttpGet httpGet = mHttpApi.createHttpGet(fullUrl(URL_API_PARAMETER),
        		new BasicNameValuePair("paramType", "sensor"));
        
        return (ParamSensor) mHttpApi.doHttpRequest(httpGet, new ParamSensorParser());
    }
    
    /**
     * 获取分类数据列表
     * 
     * @return result
     * @throws MapsException
     * @throws MapsCredentialsException
     * @throws IOException
     */
    public Group<PoiItem> getData(String cType, String cateId) throws MapsException, MapsCredentialsException, IOException {
        // Same /dataList endpoint that getCampus and getAttractions call with fixed cType values;
        // here both cType and cateId come from the caller.
        HttpGet httpGet = mHttpApi.createHttpGet(fullUrl(URL_API_DATA_LIST),
        		new BasicNameValuePair("cType", cType),
        		new BasicNameValuePair("cateId", cateId));
        
        Group<PoiItem> result = (Group<PoiItem>) mHttpApi.doHttpRequest(httpGet, new GroupParser<PoiItem>(new PoiItemParser(), "placemark"));
        result.setType(Group.TYPE_POI);
        
        return result;
    }

    /**
     * get campus
     * 
     * @return result
     * @throws MapsException
     * @throws IOException
     */
    public Group<PoiItem> getCampus() throws MapsParseException, MapsException, IOException {
        // Sends only cType "campus", with no cateId parameter.
        HttpGet httpGet = mHttpApi.createHttpGet(fullUrl(URL_API_DATA_LIST),
                new BasicNameValuePair("cType", "campus"));

        Group<PoiItem> result = (Group<PoiItem>) mHttpApi.doHttpRequest(httpGet, new GroupParser<PoiItem>(new PoiItemParser(),
                "placemark"));
        result.setType(Group.TYPE_POI);

        return result;
    }
    
    /**
     * get attractions
     * 
     * @return result
     * @throws MapsException
     * @throws MapsCredentialsException
     * @throws IOException
     */
    public Group<PoiItem> getAttractions() throws MapsException, MapsCredentialsException, IOException {
        HttpGet httpGet = mHttpApi.createHttpGet(fullUrl(URL_API_DATA_LIST),
        		new BasicNameValuePair("cType", "scenery"));
                
        Group<PoiItem> result = (Group<PoiItem>) mHttpApi.doHttpRequest(httpGet, new GroupParser<PoiItem>(new PoiItemParser(), "placemark"));
        // Tagged TYPE_SCENERY rather than TYPE_POI, although the items are parsed by the same
        // PoiItemParser under "placemark".
        result.setType(Group.TYPE_SCENERY);
        
        return result;
    }
    
    /**
     * get wifi hotspots by owner Id
     */
    public Group<WifiItem> getWifiItems(String ownerId) throws MapsParseException, MapsException, IOException {
        // Filtered by ownerId; the no-argument overload below calls the same endpoint without it,
        // and both read the "wifiAPs" array.
        HttpGet httpGet = mHttpApi.createHttpGet(fullUrl(URL_API_WIFI),
                                                 new BasicNameValuePair("ownerId", ownerId));

        Group<WifiItem> result = (Group<WifiItem>) mHttpApi.doHttpRequest(httpGet, new GroupParser<WifiItem>(new WifiItemParser(),
                "wifiAPs"));
        result.setType(Group.TYPE_WIFI);

        return result;
    }
    
    /**
     * get all wifi hotspots
     */
    public Group<WifiItem> getWifiItems() throws MapsParseException, MapsException, IOException {
        HttpGet httpGet = mHttpApi.createHttpGet(fullUrl(URL_API_WIFI));

        Group<WifiItem> result = (Group<WifiItem>) mHttpApi.doHttpRequest(httpGet, new GroupParser<WifiItem>(new WifiItemParser(),
                "wifiAPs"));
        result.setType(Group.TYPE_WIFI);

        return result;
    }
    
    /**
     * get welcome colleges
     */
    public Group<WelcomeCollegeItem> getWelcomeColleges() throws MapsParseException, MapsException, IOException {
        // Parsed from the "colleges" array and tagged TYPE_WELCOME_COLLEGE.
        HttpGet httpGet = mHttpApi.createHttpGet(fullUrl(URL_API_WELCOME_COLLEGE));

        Group<WelcomeCollegeItem> result = (Group<WelcomeCollegeItem>) mHttpApi.doHttpRequest(httpGet, new GroupParser<WelcomeCollegeItem>(new WelcomeCollegeItemParser(),
                "colleges"));
        result.setType(Group.TYPE_WELCOME_COLLEGE);

        return result;
    }
    
    /**
     * get welcome service points
     */
    public Group<PoiItem> getWelcomeServicePoints(String ownerId) throws MapsParseException, MapsException, IOException {
        HttpGet httpGet = mHttpApi.createHttpGet(fullUrl(URL_API_WELCOME_SERVICEPOINT),
                                                 new BasicNameValuePair("ownerId", ownerId));

        Group<PoiItem> result = (Group<PoiItem>) mHttpApi.doHttpRequest(httpGet, new GroupParser<PoiItem>(new PoiItemParser(),
                "placemark"));
        result.setType(Group.TYPE_WELCOME_SERVICEPOINT);

        return result;
    }
    
    public Group<PoiItem> getWelcomeServicePoints(String ownerId, String studentNo) throws MapsParseException, MapsException, IOException {
        // Same request as the one-argument overload plus a studentNo parameter; the result is
        // parsed and tagged identically.
        HttpGet httpGet = mHttpApi.createHttpGet(fullUrl(URL_API_WELCOME_SERVICEPOINT),
                                                 new BasicNameValuePair("ownerId", ownerId),
        		                                 new BasicNameValuePair("studentNo", studentNo));

        Group<PoiItem> result = (Group<PoiItem>) mHttpApi.doHttpRequest(httpGet, new GroupParser<PoiItem>(new PoiItemParser(),
                "placemark"));
        result.setType(Group.TYPE_WELCOME_SERVICEPOINT);

        return result;
    }
    
    /**
     * get welcome routes
     */
    public Group<DirectionRoute> getWelcomeRoute(String ownerId) throws MapsParseException, MapsException, IOException {
        HttpGet httpGet = mHttpApi.createHttpGet(fullUrl(URL_API_WELCOME_ROUTE),
                                                 new BasicNameValuePair("ownerId", ownerId));

        // Unlike route, each route here is one entry of the "data" array, so DirectionRouteParser
        // is wrapped in a GroupParser.
        Group<DirectionRoute> result = (Group<DirectionRoute>) mHttpApi.doHttpRequest(httpGet, new GroupParser<DirectionRoute>(new DirectionRouteParser(),
                "data"));
        result.setType(Group.TYPE_WELCOME_ROUTE);

        return result;
    }
    
    /**
     * get welcome student
     */
    public WelcomeStudent getWelcomeStudent(String studentNo) throws MapsParseException, MapsException, IOException {
        HttpGet httpGet = mHttpApi.createHttpGet(fullUrl(URL_API_WELCOME_STUDENT),
                                                 new BasicNameValuePair("studentNo", studentNo));

        // A single object, so no Group type is set.
        WelcomeStudent result = (WelcomeStudent) mHttpApi.doHttpRequest(httpGet, new WelcomeStudentParser());

        return result;
    }

    /**
     * send the advice to server
     * @param userAdvice
     * @return true if the server returned a non-empty response
     * @throws ClientProtocolException
     * @throws IOException
     */
    public boolean postUserAdvice(UserAdvice userAdvice) throws ClientProtocolException, IOException {
        // Serialises the advice to a JSONObject and posts its text through doHttpPostJSONObject,
        // bypassing doHttpRequest and any Parser.
        UserAdviceBuilder builder = new UserAdviceBuilder();

        JSONObject jobj = builder.build(userAdvice);

        final String urlString = fullUrl(URL_API_USER_ADVICE);
        final String resultString = mHttpApi.doHttpPostJSONObject(urlString, jobj.toString());

        // Only emptiness is checked: any non-empty body counts as success whatever it contains,
        // and exceptions from the post propagate to the caller.
        return resultString != null && !resultString.isEmpty();
    }
    
    /**
     * 获取偏移因子数组
     * @throws MapsParseException
     * @throws MapsException
     * @throws IOException
     */
    public Group<GPSOffsetItem> getGPSOffset() throws MapsParseException, MapsException, IOException {
    	HttpGet httpGet = mHttpApi.createHttpGet(fullUrl(URL_API_OFFSET));
    	// GPSOffsetParser is passed directly, not wrapped in a GroupParser; its result is cast to
    	// a Group and no setType call follows.
    	return (Group<GPSOffsetItem>) mHttpApi.doHttpRequest(httpGet, new GPSOffsetParser());
    }
    
    /**
     * Plain concatenation: with a path of "/api", fullUrl("/route") yields the base host followed
     * by "/api/route.json", and query parameters are added afterwards by createHttpGet.
     */
    private String fullUrl(String url) {
        return mApiBaseUrl + url + FORMAT;
    }
}
