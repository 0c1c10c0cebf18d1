/*
 * Run as a single JUnit method, it launches the app, draws the main screen once, waits until map
 * tiles for the current zoom have been saved to the tile cache, then prints the map's source, zoom
 * and centre, the number of cached tiles, the campus areas and GPS offset count from the server,
 * and the labels of every visible clickable view. Launching goes through CampusNavDevice, so
 * startup data is loaded before anything is read.
 */
package pelralor.maps;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import pelralor.maps.activity.CampusNavActivity;
import pelralor.maps.model.AreaInfo;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.api.IGeoPoint;
import org.osmdroid.tileprovider.constants.OpenStreetMapTileProviderConstants;
import org.osmdroid.views.MapView;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start command (README): opens the app from its launcher under Robolectric, against the
 * stand-in campus server, and prints what the main screen shows. Not a test: the test run leaves it
 * out, `mvn test -Dtest=CampusNavStart` runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class CampusNavStart {

    @Test
    public void start() {
        // Sends Android log output to standard output so the app's own log lines appear beside the
        // printed summary.
        ShadowLog.stream = System.out;
        CampusNavActivity main = CampusNavDevice.launch();
        // Drawing once makes the map ask for its tiles, which the wait below depends on.
        CampusNavDevice.draw(main);
        final MapView map = CampusNavDevice.map(main);
        // The tile cache keeps one folder per tile source name and zoom level; this is the folder
        // for the shown zoom.
        final File tiles = new File(OpenStreetMapTileProviderConstants.TILE_PATH_BASE,
                map.getTileProvider().getTileSource().name() + "/" + map.getZoomLevel());
        CampusNavDevice.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // list returns null while the folder does not exist yet, so both the null check
                // and the count are needed.
                return tiles.list() != null && tiles.list().length > 0;
            }
        });

        IGeoPoint centre = map.getMapCenter();
        System.out.println("==== " + main.getString(R.string.app_name) + ": main screen ====");
        // E6 values are degrees times a million, e.g. 32061234 prints as 32.061234.
        System.out.println("map: " + map.getTileProvider().getTileSource().name() + ", zoom " + map.getZoomLevel()
                + ", centre " + centre.getLatitudeE6() / 1E6 + ", " + centre.getLongitudeE6() / 1E6
                + " (campus centre " + CampusNavGlobals.MAP_INIT_CENTER_POINT + ")");
        System.out.println("tiles cached from " + CampusNavGlobals.URL_MAP + ": " + tiles.list().length
                + " at zoom " + map.getZoomLevel());
        StringBuilder areas = new StringBuilder();
        for (AreaInfo area : CampusNavGlobals.areas) {
            areas.append(' ').append(area.getAreaName());
        }
        System.out.println("campus areas from the server:" + areas);
        System.out.println("GPS offsets from the server: " + CampusNavGlobals.gpsOffset.size());
        StringBuilder buttons = new StringBuilder();
        shown(main.getWindow().getDecorView(), buttons);
        System.out.println("buttons:" + buttons);
    }

    /**
     * Walks the view tree depth first and skips a hidden view together with all its children,
     * since nothing under it is on screen.
     */
    private static void shown(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Clickable text views, buttons included, are named by their text; other clickable views
        // such as image buttons by their content description, and clickable views with neither are
        // left out.
        if (view instanceof TextView && view.isClickable()) {
            out.append(" [").append(((TextView) view).getText()).append(']');
        } else if (view.getContentDescription() != null && view.isClickable()) {
            out.append(" [").append(view.getContentDescription()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                shown(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
