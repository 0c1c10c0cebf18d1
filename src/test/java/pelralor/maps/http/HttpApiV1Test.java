/*
 * Exercises HttpApiV1 one call per test method over live HTTP, with a client built in setUp with
 * no client version and authentication off. Several tests check response contents, such as query
 * text in search results, notice times, route distance and duration, and exact first names, so
 * they pass only against a server holding matching data. Methods declared with throws Exception
 * fail on any thrown error; the rest catch their checked exceptions and fail with the exception
 * text.
 */
package pelralor.maps.http;

import pelralor.maps.error.MapsCredentialsException;
import pelralor.maps.error.MapsException;
import pelralor.maps.model.Category;
import pelralor.maps.model.DirectionRoute;
import pelralor.maps.model.Group;
import pelralor.maps.model.NoticeItem;
import pelralor.maps.model.PoiItem;
import pelralor.maps.model.UserAdvice;
import pelralor.maps.util.CategoryType;
import pelralor.maps.util.MapPoint;

import java.io.IOException;

import junit.framework.TestCase;

import org.apache.http.client.ClientProtocolException;

/**
 * Tests run against the host in DOMAIN over HTTP, each through its own HttpApiV1 instance. The
 * setting campus.domain names it: the build points it at the stand-in campus server.
 */
public class HttpApiV1Test extends TestCase {
    /**
     * Read once at class load; with campus.domain unset the default host and port are used. It is
     * a host with port, without the http scheme.
     */
    public static final String DOMAIN = System.getProperty("campus.domain", "127.0.0.1:8765");
    public static final String URL_DOMAIN = "http://" + DOMAIN;
    public static final String MAP_API_PATH = "/mapi/mobile/v2.0";
    /**
     * Handed unchanged to the HttpApiV1 constructor in setUp, together with USE_AUTH.
     */
    public static final String CLIENT_VERSION = null;
    private static HttpApiV1 objHttpApiV1;
    public static final boolean USE_AUTH = false;
    /**
     * Charset name sent with each search query.
     */
    public static final String SEARCH_ENCODE = "utf-8";

    protected static void setUpBeforeClass() throws Exception {
    }

    /*
     * (non-Javadoc)
     * 
     * @see junit.framework.TestCase#setUp()
     */
    @Override
    protected void setUp() throws Exception {
        super.setUp();
        // Built anew for each test, so credentials set by one test are not seen by a later one.
        objHttpApiV1 =
                new HttpApiV1(DOMAIN, MAP_API_PATH, CLIENT_VERSION,
                        USE_AUTH);
    }

    /**
     * Checks that the HttpApiV1 instance was created
     */
    public void testHttpApiV1() {
        assertNotNull(objHttpApiV1);
    }

    /**
     * Call Func setCredentials
     */
    public void testSetCredentials() {
        // Asserts nothing; it passes as long as setCredentials throws no exception.
        objHttpApiV1.setCredentials("test", "test");
    }

    /**
     * Call Func hasCredentials
     */
    public void testHasCredentials() {
        // Expects false on a client that has had no setCredentials call in this test.
        assertEquals(objHttpApiV1.hasCredentials(), false);
    }

    /**
     * Call Func categories
     */
    public void testCategories() {
        try {
            // Only non-null is checked, so an empty group passes.
            Group<Category> categories = objHttpApiV1.categories(CategoryType.POI);
            assertNotNull(categories);
        } catch (MapsCredentialsException e) {
            e.printStackTrace();
            fail(e.toString());
        } catch (MapsException e) {
            e.printStackTrace();
            fail(e.toString());
        } catch (IOException e) {
            e.printStackTrace();
            fail(e.toString());
        }
    }

    /**
     * Test method: search
     */
    public void testSearch() throws Exception {
        // Every result name must contain the query text, and the failure message names the result
        // that did not.
        Group<PoiItem> results = objHttpApiV1.search("学院", SEARCH_ENCODE);
        assertFalse(results.isEmpty());
        for (PoiItem poi : results) {
            assertTrue(poi.getName(), poi.getName().contains("学院"));
        }
        // A query with no matches must give an empty group, not null, or isEmpty throws
        // NullPointerException.
        assertTrue(objHttpApiV1.search("不存在的地点", SEARCH_ENCODE).isEmpty());
    }

    /**
     * Test method: notices
     */
    public void testNotices() throws Exception {
        Group<NoticeItem> notices = objHttpApiV1.notices();
        // Needs at least two notices. Example: four notices with two located gives 0 < 2 < 4 and
        // passes; all four located fails.
        int located = 0;
        for (NoticeItem notice : notices) {
            assertNotNull(notice.getTime());
            if (notice.getGeometry() != null) {
                located++;
            }
        }
        // some notices are held at a place, some are not
        assertTrue(located > 0 && located < notices.size());
    }

    /**
     * Test method: geocoder
     */
    public void testGeoCoder() throws Exception {
        Group<PoiItem> near = objHttpApiV1.search("图书馆", SEARCH_ENCODE);
        // Reverse lookup of the first search hit's position; an empty search result throws
        // IndexOutOfBoundsException at get(0), which fails the test.
        Group<PoiItem> places = objHttpApiV1.geoCoder(near.get(0).getGeometry());
        assertEquals("图书馆", places.get(0).getName());
    }

    /**
     * Test method: route
     */
    public void testRoute() throws Exception {
        DirectionRoute route = objHttpApiV1.route(new MapPoint(118.8185, 31.8822), new MapPoint(118.8215, 31.8895));
        // More than two points means the path is not just its start and end.
        assertTrue(route.getPath().size() > 2);
        // at least the straight distance, about 860 metres, walked at 1.2 m/s
        assertTrue(route.getDistance() > 800);
        // Example: a distance of 900 expects a duration of 750, accepted from 749 to 751.
        assertEquals(route.getDistance() / 1.2, route.getDuration(), 1);
    }

    /**
     * Test method: orgs
     */
    public void testOrgs() throws Exception {
        Group<PoiItem> orgs = objHttpApiV1.orgs("college");
        assertFalse(orgs.isEmpty());
        for (PoiItem org : orgs) {
            // Each organization of kind college must end with the same suffix as the earlier
            // search query.
            assertTrue(org.getName(), org.getName().endsWith("学院"));
        }
    }

    /**
     * Test method: v3dParam
     */
    public void testV3dParam() throws Exception {
        assertNotNull(objHttpApiV1.v3dParam());
    }

    /**
     * Test method: sensorParam
     */
    public void testSensorParam() throws Exception {
        assertNotNull(objHttpApiV1.sensorParam());
    }

    /**
     * Test method: getData
     */
    public void testGetData() throws Exception {
        Group<PoiItem> restaurants = objHttpApiV1.getData("poi", "restaurant");
        assertFalse(restaurants.isEmpty());
        // Checks the first entry by exact name, so the server's result order matters.
        assertEquals("第一食堂", restaurants.get(0).getName());
    }

    /**
     * Fills every field of the advice, geometry included, and expects postUserAdvice to report
     * true.
     */
    public void testPostUserAdvice() {
        UserAdvice userAdvice = new UserAdvice();
        String advice = "建议内容, testAdvice";
        userAdvice.setAdvice(advice);
        String contact = "tester@mail.example";
        userAdvice.setContact(contact);
        userAdvice.setUserName("tester");
        userAdvice.setUserId("tester");
        MapPoint geometry = new MapPoint(111.0, 33.0);
        userAdvice.setGeometry(geometry);

        try {
            boolean result = objHttpApiV1.postUserAdvice(userAdvice);
            assertTrue(result);
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            fail(e.toString());
        } catch (IOException e) {
            e.printStackTrace();
            fail(e.toString());
        }

    }

    public void testGetAttractions() {
        try {
            Group<PoiItem> attractions = objHttpApiV1.getAttractions();
            // Only non-null is checked, so an empty group passes.
            assertNotNull(attractions);
        } catch (MapsCredentialsException e) {
            e.printStackTrace();
            fail(e.toString());
        } catch (MapsException e) {
            e.printStackTrace();
            fail(e.toString());
        } catch (IOException e) {
            e.printStackTrace();
            fail(e.toString());
        }
    }
}
