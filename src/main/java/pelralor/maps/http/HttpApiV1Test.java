package pelralor.maps.http;

import pelralor.maps.error.MapsCredentialsException;
import pelralor.maps.error.MapsException;
import pelralor.maps.model.Category;
import pelralor.maps.model.Group;
import pelralor.maps.model.PoiItem;
import pelralor.maps.model.UserAdvice;
import pelralor.maps.util.CategoryType;
import pelralor.maps.util.MapPoint;

import java.io.IOException;

import junit.framework.TestCase;

import org.apache.http.client.ClientProtocolException;

/**
 * Tests run against the host in DOMAIN over HTTP through one shared HttpApiV1 instance.
 */
public class HttpApiV1Test extends TestCase {
    public static final String DOMAIN = "203.0.113.10";
    public static final String URL_DOMAIN = "http://" + DOMAIN;
    public static final String MAP_API_PATH = "/mapi/mobile/v2.0";
    /**
     * Passed as is into the client version argument of HttpApiV1.
     */
    public static final String CLIENT_VERSION = null;
    private static HttpApiV1 objHttpApiV1;
    public static final boolean USE_AUTH = false;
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
        // The instance is static and built only once, so state set by one test is seen by every
        // later test in the same run.
        if (objHttpApiV1 == null) {
            // Host and path are literals equal to DOMAIN and MAP_API_PATH, so editing those
            // constants alone does not change the target.
            objHttpApiV1 =
                    new HttpApiV1("203.0.113.10", "/mapi/mobile/v2.0", CLIENT_VERSION,
                            USE_AUTH);
        }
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
        objHttpApiV1.setCredentials("test", "test");
    }

    /**
     * Call Func hasCredentials
     */
    public void testHasCredentials() {
        // Expects no credentials on the shared instance, which holds only while testSetCredentials
        // has not run before it.
        assertEquals(objHttpApiV1.hasCredentials(), false);
    }

    /**
     * Call Func categories
     */
    public void testCategories() {
        try {
            // Requests the categories of the POI type and only checks that a group comes back.
            Group<Category> categories = objHttpApiV1.categories(CategoryType.POI);
            assertNotNull(categories);
        } catch (MapsCredentialsException e) {
            e.printStackTrace();
        } catch (MapsException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Test method: search
     */
    public void testSearch() {
        fail("Not yet implemented");
    }

    /**
     * Test method: notices
     */
    public void testNotices() {
        fail(("Not yet implemented"));
    }

    /**
     * Test method: geocoder
     */
    public void testGeoCoder() {
        fail(("Not yet implemented"));
    }

    /**
     * Test method: route
     */
    public void testRoute() {
        fail(("Not yet implemented"));
    }

    /**
     * Test method: orgs
     */
    public void testOrgs() {
        fail(("Not yet implemented"));
    }

    /**
     * Test method: v3dParam
     */
    public void testV3dParam() {
        fail("Not yet implemented");
    }

    /**
     * Test method: sensorParam
     */
    public void testSensorParam() {
        fail("Not yet implemented");
    }

    /**
     * Test method: getData
     */
    public void testGetData() {
        fail("Not yet implemented");
    }

    /**
     * Every UserAdvice field is set, so UserAdviceBuilder emits all five keys, including a nested
     * geometry.
     */
    public void testPostUserAdvice() {
        UserAdvice userAdvice = new UserAdvice();
        // Mixes non-ASCII and ASCII characters, so the posted body carries non-ASCII text.
        String advice = "建议内容, testAdvice";
        userAdvice.setAdvice(advice);
        String contact = "tester@mail.example";
        userAdvice.setContact(contact);
        userAdvice.setUserName("tester");
        userAdvice.setUserId("tester");
        // Serialized by MapPointBuilder under the keys x and y.
        MapPoint geometry = new MapPoint(111.0, 33.0);
        userAdvice.setGeometry(geometry);

        try {
            boolean result = objHttpApiV1.postUserAdvice(userAdvice);
            // postUserAdvice reports success as a boolean; the test requires true.
            assertTrue(result);
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public void testGetAttractions() {
        try {
            Group<PoiItem> attractions = objHttpApiV1.getAttractions();
            assertNotNull(attractions);
        } catch (MapsCredentialsException e) {
            e.printStackTrace();
        } catch (MapsException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
