/*
 * Exercises the route bar and the locate button of CampusNavActivity through the CampusNavDevice
 * helpers, checking both the views and the static CampusNavGlobals fields the screen writes. The
 * static helpers here reach views by id, complete a PickPoiListActivity that btnDoWay opened, poll
 * until the route result shows, and translate between geographic points and the projected points
 * the map displays. The usual order is launch, an optional lastFix, filling or showing the ends,
 * clicking btnDoWay, picking any unresolved names, then waiting for the route or a toast.
 */
package pelralor.maps.activity;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import pelralor.maps.CampusNavGlobals;
import pelralor.maps.R;
import pelralor.maps.util.MapPoint;
import pelralor.maps.util.Projection3D;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.api.IGeoPoint;
import org.osmdroid.util.GeoPoint;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pelralor.maps.CampusNavDevice.back;
import static pelralor.maps.CampusNavDevice.click;
import static pelralor.maps.CampusNavDevice.clickRow;
import static pelralor.maps.CampusNavDevice.fix;
import static pelralor.maps.CampusNavDevice.launch;
import static pelralor.maps.CampusNavDevice.location;
import static pelralor.maps.CampusNavDevice.locationManager;
import static pelralor.maps.CampusNavDevice.map;
import static pelralor.maps.CampusNavDevice.next;
import static pelralor.maps.CampusNavDevice.prepare;
import static pelralor.maps.CampusNavDevice.route;
import static pelralor.maps.CampusNavDevice.string;
import static pelralor.maps.CampusNavDevice.waitFor;
import static pelralor.maps.CampusNavDevice.waitForToast;

/** The route bar and the location button of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class RouteTest {

    /**
     * Casts to TextView, so ids of EditTexts and plain text views both work.
     */
    static void setText(CampusNavActivity main, int id, String text) {
        ((TextView) main.findViewById(id)).setText(text);
    }

    static String text(CampusNavActivity main, int id) {
        // Returns a String so assertEquals compares content rather than CharSequence objects.
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** Picks the first place found for the field's text in the screen that the route bar opened. */
    static void pick(CampusNavActivity main) {
        // The first row is chosen, so the place picked is whichever the search lists first.
        PickPoiListActivity picker = next(main, PickPoiListActivity.class);
        clickRow(picker, R.id.lvSearchResults, 0);
        // When both ends are unpicked a second picker opens after this one, and a second pick call
        // handles it.
        back(main, picker);
    }

    static void waitForRoute(final CampusNavActivity main) {
        // A visible tbWayResult is the signal that a route arrived; a failed lookup leaves it
        // hidden, as aRouteFromFarOffTheCampusIsNotFound checks.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return main.findViewById(R.id.tbWayResult).getVisibility() == View.VISIBLE;
            }
        });
    }

    /** The last known position of the device, as the GPS receiver left it. */
    static void lastFix(double longitude, double latitude) {
        // Only longitude, latitude and a current timestamp are set; the other Location fields keep
        // their defaults.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLongitude(longitude);
        location.setLatitude(latitude);
        location.setTime(System.currentTimeMillis());
        // Stored as the last known location rather than sent to listeners, so it serves code that
        // asks getLastKnownLocation; fix is used to deliver live updates.
        shadowOf(locationManager()).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /** The map point that the app shows for a geographic point at the current zoom. */
    static GeoPoint shown(CampusNavActivity main, double longitude, double latitude) {
        // The projection depends on the zoom level, so the result is only comparable with points
        // taken at the same zoom.
        MapPoint p = Projection3D.geoToGeo3D(new MapPoint(longitude, latitude), map(main).getZoomLevel());
        // GeoPoint takes latitude first, so y goes before x.
        return new GeoPoint(p.getY(), p.getX());
    }

    /** The geographic point under a map point at the current zoom. */
    static MapPoint geo(CampusNavActivity main, IGeoPoint point) {
        // E6 integers are divided by 1E6 to get degrees, then the inverse of shown is applied at
        // the current zoom.
        return Projection3D.geo3DToGeo(new MapPoint(point.getLongitudeE6() / 1E6, point.getLatitudeE6() / 1E6),
                map(main).getZoomLevel());
    }

    /** Within a pixel at the current zoom. */
    static void assertNear(IGeoPoint expected, IGeoPoint actual) {
        // The tolerance is 50 in E6 units, that is 0.00005 degrees, checked separately on each
        // axis.
        assertEquals(expected.getLatitudeE6(), actual.getLatitudeE6(), 50);
        assertEquals(expected.getLongitudeE6(), actual.getLongitudeE6(), 50);
    }

    @Test
    public void unpickedNamesArePickedThenTheRouteIsDrawn() {
        CampusNavActivity main = launch();
        click(main, R.id.btnWay);
        // Opening the route bar fills the start with the my-location label by default.
        assertEquals(string(R.string.my_location), text(main, R.id.edtWayStart));
        setText(main, R.id.edtWayStart, "南大门");
        setText(main, R.id.edtWayEnd, "计算机学院");
        // Neither typed name has been picked yet, so the request opens a picker for each field
        // before any route is asked for.
        click(main, R.id.btnDoWay);
        pick(main);
        pick(main);
        waitForRoute(main);

        assertTrue(route(main).getNumberOfPoints() > 2);
        assertEquals("南大门 ==> 计算机学院", text(main, R.id.tvWayResultTitle));
        // The description is rebuilt from the same routeResult: the duration is rounded to seconds
        // and split into minutes and seconds, e.g. 125 s gives 2 and 5.
        int duration = (int) Math.round(CampusNavGlobals.routeResult.getDuration());
        // The "####.00" pattern keeps two decimals and drops a leading zero, so 0.5 m would print
        // as .50.
        assertEquals("距离：" + new java.text.DecimalFormat("####.00").format(CampusNavGlobals.routeResult.getDistance())
                + "米, 步行约：" + duration / 60 + "分" + duration % 60 + "秒", text(main, R.id.tvWayResultDesc));
        // centred on the start of the path
        assertNear(shown(main, 118.8198, 31.8818), map(main).getMapCenter());
    }

    @Test
    public void aPickWithoutLocationOpensItsDetailInstead() {
        CampusNavActivity main = launch();
        // A fix is set so the my-location start resolves; only the picked end lacks a location.
        lastFix(118.8198, 31.8818);
        click(main, R.id.btnWay);
        setText(main, R.id.edtWayEnd, "继续教育");
        click(main, R.id.btnDoWay);
        PickPoiListActivity picker = next(main, PickPoiListActivity.class);
        clickRow(picker, R.id.lvSearchResults, 0);
        // Picking a place with no geometry shows this toast and opens the place's detail instead
        // of returning to the route bar.
        waitForToast(string(R.string.msg_undefine_geometry_info));
        PoiDetailActivity detail = next(picker, PoiDetailActivity.class);
        assertEquals("继续教育学院招生办公室", ListScreensTest.text(detail, R.id.tvPoiDetail_Name));
        // The picker stays open under the detail screen, so another row can still be picked.
        assertFalse(picker.isFinishing());
    }

    @Test
    public void myLocationStartsFromTheLastFixWithItsOffset() {
        CampusNavActivity main = launch();
        lastFix(118.8165, 31.8835);
        // MainScreenTest.showOnMap puts the place on the map so btnGoTo can make it the route's
        // end while the start stays my location.
        MainScreenTest.showOnMap(main, "图书馆");
        click(main, R.id.btnGoTo);
        click(main, R.id.btnDoWay);
        waitForRoute(main);
        // the fix is shifted by the server's nearest offset, (0.0005, -0.0003) at (118.816, 31.883)
        assertNear(shown(main, 118.8170, 31.8832), CampusNavGlobals.wayStartPoint);
        // The title keeps the my-location label as the start's name, not the fix's coordinates.
        assertEquals(string(R.string.my_location) + " ==> 图书馆", text(main, R.id.tvWayResultTitle));
    }

    @Test
    public void aRouteFromFarOffTheCampusIsNotFound() {
        CampusNavActivity main = launch();
        // A fix far outside the campus, for which no route is found.
        lastFix(116.3974, 39.9087);
        MainScreenTest.showOnMap(main, "图书馆");
        click(main, R.id.btnGoTo);
        click(main, R.id.btnDoWay);
        waitForToast(string(R.string.msg_routedate_notfound));
        // No points are drawn and the result bar stays hidden, so a failed request leaves no route
        // behind.
        assertEquals(0, route(main).getNumberOfPoints());
        assertEquals(View.GONE, main.findViewById(R.id.tbWayResult).getVisibility());
    }

    @Test
    public void swapExchangesTheEndsAndCancelClearsThem() {
        CampusNavActivity main = launch();
        click(main, R.id.btnWay);
        setText(main, R.id.edtWayStart, "南大门");
        setText(main, R.id.edtWayEnd, "体育馆");
        click(main, R.id.btnDoWay);
        pick(main);
        pick(main);
        waitForRoute(main);
        // The resolved ends are kept to compare with the globals after the swap.
        GeoPoint start = CampusNavGlobals.wayStartPoint;
        GeoPoint end = CampusNavGlobals.wayEndPoint;

        click(main, R.id.btnRouteExchange);
        assertEquals("体育馆", text(main, R.id.edtWayStart));
        assertEquals("南大门", text(main, R.id.edtWayEnd));
        // Swapping exchanges the stored points as well as the field texts, and wayStartText
        // follows the new start.
        assertEquals(end, CampusNavGlobals.wayStartPoint);
        assertEquals(start, CampusNavGlobals.wayEndPoint);
        assertEquals("体育馆", CampusNavGlobals.wayStartText);

        // Cancel empties the route, the fields and the stored ends, and hides the whole bar.
        click(main, R.id.btnWayCancel);
        assertEquals(0, route(main).getNumberOfPoints());
        assertEquals("", text(main, R.id.edtWayStart));
        assertNull(CampusNavGlobals.wayEndPoint);
        assertEquals(View.GONE, main.findViewById(R.id.tbWay).getVisibility());
    }

    @Test
    public void missingOrSameEndsAndNoFixSayWhy() {
        CampusNavActivity main = launch();
        click(main, R.id.btnWay);
        // An empty start is checked first, before the end or any fix.
        setText(main, R.id.edtWayStart, "");
        click(main, R.id.btnDoWay);
        waitForToast("请选择或输入起点位置！");

        setText(main, R.id.edtWayStart, string(R.string.my_location));
        click(main, R.id.btnDoWay);
        waitForToast("请选择或输入终点位置！");

        // With both ends set to my location and no last known fix, the missing fix is reported
        // before the two ends are compared.
        setText(main, R.id.edtWayEnd, string(R.string.my_location));
        click(main, R.id.btnDoWay);
        waitForToast("无法获取当前坐标！");

        // Once a fix exists both ends resolve to the same point, which is refused.
        lastFix(118.8198, 31.8818);
        click(main, R.id.btnDoWay);
        waitForToast("起点位置与终点位置一样，请修改！");
    }

    @Test
    public void locateOffStopsTheUpdatesThatAMissingFixAskedFor() {
        CampusNavActivity main = launch();
        click(main, R.id.btnWay);
        setText(main, R.id.edtWayEnd, "图书馆");
        click(main, R.id.btnDoWay);
        waitForToast("无法获取当前坐标！");
        // The first click turns locating on and the second off; turning it off must remove every
        // location listener, including the one registered when the route lacked a fix.
        click(main, R.id.btnLocate);
        click(main, R.id.btnLocate);
        assertTrue(shadowOf(locationManager()).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void gotoFromThePlaceDetailRequestsTheRouteAtOnce() {
        CampusNavActivity main = launch();
        lastFix(118.8198, 31.8818);
        MainScreenTest.showOnMap(main, "体育馆");
        click(main, R.id.btnDetail);
        PoiDetailActivity detail = next(main, PoiDetailActivity.class);
        // Go-to on the detail screen hands the place to the route bar and the route is requested
        // without a btnDoWay click.
        click(detail, R.id.btnGoTo);
        back(main, detail);
        waitForRoute(main);
        assertEquals("体育馆", text(main, R.id.edtWayEnd));
        assertEquals(string(R.string.my_location) + " ==> 体育馆", text(main, R.id.tvWayResultTitle));
    }

    @Test
    public void locateShowsTheFixShiftedByTheOffsetAndTurnedByTheCompass() {
        // The sensors are registered before launch, so they exist when the activity starts
        // listening.
        prepare();
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadowSensors = shadowOf(sensors);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetic = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        shadowSensors.addSensor(accelerometer);
        shadowSensors.addSensor(magnetic);
        CampusNavActivity main = launch();

        click(main, R.id.btnLocate);
        // The selected state marks locating as on.
        assertTrue(main.findViewById(R.id.btnLocate).isSelected());
        fix(118.8165, 31.8835);
        // The shown location is the offset fix, and the map is centred on it.
        assertNear(shown(main, 118.8170, 31.8832), location(main).getLocation());
        assertNear(location(main).getLocation(), map(main).getMapCenter());

        // lying flat, with magnetic north to the device's left: the top of the device faces east
        shadowSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[] {0f, 0f, 9.81f}).build());
        shadowSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(magnetic).setValues(new float[] {-22f, 0f, -40f}).build());
        // The bearing is read by reflection from the location overlay's mBearing field, within 1
        // degree.
        assertEquals(90f, (Float) ReflectionHelpers.getField(location(main), "mBearing"), 1f);

        click(main, R.id.btnLocate);
        assertFalse(main.findViewById(R.id.btnLocate).isSelected());
    }

    @Test
    public void locateWithGpsOffOpensTheLocationSettings() {
        CampusNavActivity main = launch();
        // With the GPS provider disabled, locate opens the system location settings instead of
        // listening.
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        click(main, R.id.btnLocate);
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
    }

    @Test
    public void simulatedLocationAnchorsTheFirstFixOnTheMapCentre() {
        CampusNavActivity main = launch();
        // The centre is captured before simulation is switched on, because the first simulated fix
        // is expected to land there.
        IGeoPoint centre = map(main).getMapCenter();
        // The more-functions entry "7" turns on simulated location, as the flag below confirms.
        back(main, ListScreensTest.moreFunction(main, "7"));
        assertTrue(CampusNavGlobals.isSimulationMyLocation);

        click(main, R.id.btnLocate);
        // This fix is far from the map centre, yet it is shown at the centre.
        fix(116.3974, 39.9087);
        assertNear(centre, location(main).getLocation());
        // later fixes move from there: 0.001 degrees further east
        fix(116.3984, 39.9087);
        // geo converts back to degrees: the 0.001 step between the two fixes reappears as a 0.001
        // longitude step from the centre, within 1e-4.
        assertEquals(geo(main, centre).getX() + 0.001, geo(main, location(main).getLocation()).getX(), 1e-4);
    }

    @Test
    public void displayedCoordinatesShowTheFixAndTheOffset() {
        CampusNavActivity main = launch();
        // The more-functions entry "100" turns on the coordinate display.
        back(main, ListScreensTest.moreFunction(main, "100"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tvCoordInfo).getVisibility());
        click(main, R.id.btnLocate);
        fix(118.8165, 31.8835);
        // The shifted fix to six decimals: 118.8165 + 0.0005 = 118.8170 and 31.8835 - 0.0003 =
        // 31.8832; the offset line has no leading zero, as in .000500.
        assertEquals("118.817000, 31.883200", text(main, R.id.tvCoordInfo));
        assertEquals(".000500, -.000300", text(main, R.id.tvOffsetInfo));
    }
}
