/*
 * Plain JUnit tests, with no Robolectric runner, of how server JSON answers become model objects
 * and of the Projection3D arithmetic. JSONUtils.consume checks status.code and hands the answer to
 * a parser; GroupParser wraps an item parser to build a Group, and UserAdviceBuilder goes the
 * other way, from model to JSON. The JSON strings use single quotes, which org.json's parser
 * accepts. Projection3D.pixelX is static shared state, so the projection test resets it in
 * finally.
 */
package pelralor.maps.parsers;

import pelralor.maps.error.MapsException;
import pelralor.maps.model.DirectionRoute;
import pelralor.maps.model.GPSOffsetItem;
import pelralor.maps.model.Group;
import pelralor.maps.model.NoticeItem;
import pelralor.maps.model.PoiItem;
import pelralor.maps.model.UserAdvice;
import pelralor.maps.model.WelcomeStudent;
import pelralor.maps.model.builder.UserAdviceBuilder;
import pelralor.maps.util.JSONUtils;
import pelralor.maps.util.MapPoint;
import pelralor.maps.util.Projection3D;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The rules that the server's answers go through: JSONUtils, the parsers, the builder, Projection3D. */
public class ParsersTest {

    /**
     * Filled with String.format: an object for a located place, or the literal null for one
     * without a location.
     */
    private static final String PLACE = "{'id':'p1','code':'C1','name':'图书馆','university':'U','campus':'主校区',"
            + "'images':'1.png','img100Dir':'a','img200Dir':'b','tel':'1','address':'北侧','geometry':%s}";

    @Test
    public void consumeHandsArraysAndObjectsToTheParserAndRejectsOtherCodes() throws Exception {
        // consume returns a general type, so the Group is cast; the placemark array is read from
        // the answer by the given key.
        Group<PoiItem> places = (Group<PoiItem>) JSONUtils.consume(new GroupParser(new PoiItemParser(), "placemark"),
                "{'status':{'code':200},'placemark':[" + String.format(PLACE, "{'x':118.8,'y':31.8}") + "]}");
        assertEquals("图书馆", places.get(0).getPopupTitle());
        assertEquals("北侧", places.get(0).getPopupDesc());
        assertEquals(118.8, places.get(0).getGeometry().getX(), 0);

        DirectionRoute route = (DirectionRoute) JSONUtils.consume(new DirectionRouteParser(),
                "{'status':{'code':200},'route':{'distance':120.5,'path':[{'x':1,'y':2},{'x':3,'y':4}]}}");
        assertEquals(2, route.getPath().size());
        assertEquals(120.5, route.getDistance(), 0);

        try {
            // A non-200 status raises MapsException whose message is the code as text, here "601".
            JSONUtils.consume(new DirectionRouteParser(), "{'status':{'code':601}}");
            fail();
        } catch (MapsException expected) {
            assertEquals("601", expected.getMessage());
        }
        // Both text that is not JSON and a 200 answer without a route come out as MapsException,
        // not JSONException.
        for (String reply : new String[] {"not json", "{'status':{'code':200}}"}) {
            try {
                JSONUtils.consume(new DirectionRouteParser(), reply);
                fail(reply);
            } catch (MapsException expected) {
            }
        }
    }

    @Test
    public void groupParserTakesTheTypeAndMergesEveryArray() throws Exception {
        // Although the key given is "data", arrays under a and b are both taken, one point each,
        // for a size of 2.
        Group<?> group = new GroupParser(new MapPointParser(), "data")
                .parse(new JSONObject("{'type':'WIFI','a':[{'x':1,'y':2}],'b':[{'x':3,'y':4}]}"));
        assertEquals("WIFI", group.getType());
        assertEquals(2, group.size());
        try {
            // An object where an array is expected raises JSONException instead of being skipped.
            new GroupParser(new MapPointParser(), "data").parse(new JSONObject("{'a':{'x':1,'y':2}}"));
            fail();
        } catch (JSONException expected) {
        }
    }

    @Test
    public void placesNeedTheirRequiredFieldsAndMayLackALocation() throws Exception {
        // A geometry of JSON null yields a null location rather than an error.
        assertNull(new PoiItemParser().parse(new JSONObject(String.format(PLACE, "null"))).getGeometry());
        try {
            // Leaving out the other required fields, such as code, raises JSONException.
            new PoiItemParser().parse(new JSONObject("{'id':'p1','name':'图书馆'}"));
            fail();
        } catch (JSONException expected) {
        }
    }

    @Test
    public void noticeTimesFollowTheirPattern() throws Exception {
        NoticeItem notice = new NoticeItemParser().parse(new JSONObject("{'id':'n1','time':'2026/09/01 08:30:00'}"));
        java.util.Calendar time = java.util.Calendar.getInstance();
        time.setTime(notice.getTime());
        // Calendar months count from 0, so the September check uses the constant; the fields are
        // read in the default time zone.
        assertEquals(java.util.Calendar.SEPTEMBER, time.get(java.util.Calendar.MONTH));
        assertEquals(8, time.get(java.util.Calendar.HOUR_OF_DAY));
        assertEquals(30, time.get(java.util.Calendar.MINUTE));
        try {
            // Dashes and a missing seconds part do not match the slash pattern, so parsing fails.
            new NoticeItemParser().parse(new JSONObject("{'id':'n1','time':'2026-09-01 08:30'}"));
            fail();
        } catch (JSONException expected) {
        }
    }

    @Test
    public void offsetsArriveAsStringsOfFourNumbers() throws Exception {
        // The four numbers come in one comma-separated string: 1.5 is x and -0.2, the fourth, is
        // offsetY.
        Group<GPSOffsetItem> offsets = new GPSOffsetParser().parse(new org.json.JSONArray("['1.5,2,0.1,-0.2']"));
        assertEquals(1.5, offsets.get(0).getX(), 0);
        assertEquals(-0.2, offsets.get(0).getOffsetY(), 0);
        try {
            new GPSOffsetParser().parse(new JSONObject("{}"));
            fail();
        } catch (JSONException expected) {
        }
    }

    @Test
    public void routeEndsComeInPairsAndTheStudentNumberIsItsId() throws Exception {
        try {
            // A start location without an end location is rejected.
            new DirectionRouteParser().parse(new JSONObject("{'startLocation':{'x':1,'y':2}}"));
            fail();
        } catch (JSONException expected) {
        }
        // The parser copies stuNo into the id, so both read "2024".
        WelcomeStudent student = new WelcomeStudentParser().parse(new JSONObject("{'stuNo':'2024','key':'K'}"));
        assertEquals("2024", student.getId());
        assertEquals("2024", student.getStuNo());
    }

    @Test
    public void adviceLeavesOutWhatIsNotSet() throws Exception {
        UserAdvice advice = new UserAdvice();
        advice.setAdvice("建议");
        advice.setGeometry(new MapPoint(111.0, 33.0));
        JSONObject json = new UserAdviceBuilder().build(advice);
        assertEquals("建议", json.getString("advice"));
        assertEquals(33.0, json.getJSONObject("geometry").getDouble("y"), 0);
        // Fields never set, such as userName, are left out of the JSON entirely.
        assertFalse(json.has("userName"));
    }

    @Test
    public void projectionRoundTripsAndScalesWithTheZoom() {
        MapPoint campus = new MapPoint(118.819835, 31.886085);
        for (int zoom = 14; zoom <= 17; zoom++) {
            // Projecting to 3D and back at zooms 14 to 17 must return the campus point within 1e-6
            // degrees.
            MapPoint back = Projection3D.geo3DToGeo(Projection3D.geoToGeo3D(campus, zoom), zoom);
            assertEquals(campus.getX(), back.getX(), 1e-6);
            assertEquals(campus.getY(), back.getY(), 1e-6);
        }
        MapPoint z16 = Projection3D.geoTo3dPixel(campus, 16);
        MapPoint z17 = Projection3D.geoTo3dPixel(campus, 17);
        // Each zoom step halves the pixel coordinates, so the zoom 16 value is exactly half the
        // zoom 17 one.
        assertEquals(z17.getX() / 2, z16.getX(), 1e-6);
        assertEquals(z17.getY() / 2, z16.getY(), 1e-6);
        // the pixel offset is added at zoom 17, before the scaling
        Projection3D.pixelX = 256;
        try {
            // An offset of 256 at zoom 17 is halved with everything else to 128 at zoom 16.
            assertEquals(z17.getX() / 2 + 128, Projection3D.geoTo3dPixel(campus, 16).getX(), 1e-6);
        } finally {
            Projection3D.pixelX = 0;
        }
        // Latitude 0 at zoom 14 must land on exactly 128 << 14, that is 2,097,152, compared with
        // == and no tolerance.
        assertTrue(Projection3D.latToPixel(0, 14) == 128 << 14);
    }
}
