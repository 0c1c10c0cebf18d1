/*
 * Test helper that stands in for the device around the app under Robolectric. prepare sets up a
 * mounted SD card and enabled GPS and resets the app's static globals, and launch calls it before
 * starting the launcher activity, so every test begins from the same state. The remaining helpers
 * drive screens (clicks, row taps, starting and returning from activities, drawing), feed GPS
 * fixes and find overlays on the map. Most actions end by idling the main looper so that work they
 * posted runs before the test checks anything; waitFor adds fake clock time and real time for
 * asynchronous requests.
 */
package pelralor.maps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import pelralor.maps.activity.CampusNavActivity;
import pelralor.maps.overlay.CampusItermizedOverlay;
import pelralor.maps.overlay.CampusRouteOverlay;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.DirectedLocationOverlay;
import org.osmdroid.views.overlay.Overlay;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the device's part for the app under Robolectric: a mounted SD card, GPS, the screen, the
 * activity stack, and time for the requests to the stand-in campus server to come back.
 */
public class CampusNavDevice {

    /** The device's SD card: one folder for the whole run, as a card stays where it is. */
    private static final java.nio.file.Path SD_CARD = sdCard();

    /**
     * Runs once when the class loads; the checked IOException is rethrown as AssertionError
     * because a static initialiser cannot throw it.
     */
    private static java.nio.file.Path sdCard() {
        try {
            return java.nio.file.Files.createTempDirectory("sdcard");
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** A mounted SD card and GPS switched on, with the app's own state as at a fresh start. */
    public static void prepare() {
        ShadowEnvironment.setExternalStorageDirectory(SD_CARD);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // These globals are static and outlive a test in the same JVM, so clearing them keeps one
        // test's search results, route ends or flags from leaking into the next.
        CampusNavGlobals.mapPointObjects = null;
        CampusNavGlobals.currentSelectedMapPointObject = null;
        CampusNavGlobals.currentPopItem = null;
        CampusNavGlobals.wayStartPoint = null;
        CampusNavGlobals.wayEndPoint = null;
        CampusNavGlobals.wayStartText = null;
        CampusNavGlobals.wayEndText = null;
        CampusNavGlobals.isInLocate = false;
        CampusNavGlobals.isSimulationMyLocation = false;
        CampusNavGlobals.isDisplayGPSLocateCoordinate = false;
        CampusNavGlobals.isOfflineDebug = false;
        CampusNavGlobals.layerModel = 1;
        CampusNavGlobals.areas = null;
    }

    /** Starts the app from the launcher, as Android does, and waits for its startup requests. */
    public static CampusNavActivity launch() {
        prepare();
        Context app = RuntimeEnvironment.getApplication();
        // Resolves the launcher intent from the manifest, so the assertion below proves
        // CampusNavActivity is what the launcher opens.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(launch);
        assertEquals(CampusNavActivity.class.getName(), launch.getComponent().getClassName());
        // setup drives the activity through create, start and resume, which begins the startup
        // requests awaited below.
        final CampusNavActivity main = Robolectric.buildActivity(CampusNavActivity.class, launch).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Startup counts as finished only when areas, GPS offsets and the 3D parameters
                // have all arrived.
                return CampusNavGlobals.areas != null && CampusNavGlobals.gpsOffset != null
                        && CampusNavGlobals.v3dParam != null;
            }
        });
        return main;
    }

    /** Lets the main looper run, with time passing, until the condition holds. */
    public static void waitFor(Callable<Boolean> condition) {
        // Wall-clock deadline of 15 seconds, so a request that never answers fails the test
        // instead of hanging it.
        long end = System.currentTimeMillis() + 15000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting");
                }
                // idleFor moves the looper's clock forward 100 ms so delayed messages run, and the
                // short real sleep gives background threads time to deliver their results.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // One last idle runs whatever the final step posted before the caller continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until a toast with this text has been shown. */
    public static void waitForToast(final String text) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.showedToast(text);
            }
        });
    }

    /**
     * Formats a string resource with the given arguments, as the app does for its messages.
     */
    public static String string(int resId, Object... args) {
        return RuntimeEnvironment.getApplication().getString(resId, args);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        view.performClick();
        // Idling after the click runs the handlers the click posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the list has its rows. */
    public static void waitForRows(final Activity activity, final int listId) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                ListView list = (ListView) activity.findViewById(listId);
                return list.getAdapter() != null && list.getAdapter().getCount() > 0;
            }
        });
    }

    /** A tap on a row of a list, once the list has its rows. */
    public static void clickRow(final Activity activity, final int listId, int position) {
        waitForRows(activity, listId);
        ListView list = (ListView) activity.findViewById(listId);
        // Builds a fresh row from the adapter rather than using an on-screen child, so it works
        // whether or not the list has been laid out.
        View row = list.getAdapter().getView(position, null, list);
        // performClick returns false when the row has no click listener of its own; the click then
        // goes through the list's item click, as a tap on a plain row would.
        if (!row.performClick()) {
            list.performItemClick(row, position, list.getAdapter().getItemId(position));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap on a dialog's button. */
    public static void click(android.app.AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the screen that the activity started, as Android does. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        // getNextStartedActivity removes the intent it returns, so each started screen is opened
        // only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // The new screen is built from the exact intent the app sent, so its extras reach it.
        ActivityController<T> controller = Robolectric.buildActivity(expected, intent).setup();
        return controller.get();
    }

    /** Hands the finished screen's result to the screen that started it, as Android does. */
    public static void back(Activity parent, Activity child) {
        // The child must have called finish, otherwise no result is ready to return.
        assertEquals(true, child.isFinishing());
        // The child's own intent tells receiveResult which startActivityForResult call the result
        // answers.
        Intent started = new Intent(child.getIntent());
        shadowOf(parent).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen's part of the device: draws the window once, as the display would. */
    public static void draw(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // Draws into an ARGB bitmap the size of the window so that onDraw code such as overlays
        // runs once.
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** A GPS fix, as the receiver reports it: the app asks for one every 3 seconds. */
    public static void fix(double longitude, double latitude) {
        // Advances the clock by the app's update interval before the fix, so the fix arrives after
        // the app's request window has passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(CampusNavGlobals.GPS_LOCATION_UPDATE_TIME_INTERVAL));
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLongitude(longitude);
        location.setLatitude(latitude);
        // Accuracy of 5 m, and the wall-clock and elapsed-realtime stamps make the fix look
        // current to the app.
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        shadowOf(locationManager()).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static LocationManager locationManager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    public static MapView map(Activity main) {
        return (MapView) main.findViewById(R.id.map);
    }

    public static CampusItermizedOverlay<?> markers(Activity main) {
        // The overlay type is generic, so the raw class lookup gives a wildcard-typed result.
        return overlay(main, CampusItermizedOverlay.class);
    }

    public static CampusRouteOverlay route(Activity main) {
        return overlay(main, CampusRouteOverlay.class);
    }

    public static DirectedLocationOverlay location(Activity main) {
        return overlay(main, DirectedLocationOverlay.class);
    }

    /**
     * Returns the first overlay of the type in the map's overlay order, or null when the map has
     * none.
     */
    private static <T> T overlay(Activity main, Class<T> type) {
        for (Overlay overlay : map(main).getOverlays()) {
            if (type.isInstance(overlay)) {
                return type.cast(overlay);
            }
        }
        return null;
    }
}
