/*
 * Covers the launch of CampusNavActivity. With storage present it opens on the campus centre,
 * loads the two campus areas and fetches the tile under the centre into osmdroid's cache, which
 * appears only after the map is drawn. With external storage removed the activity finishes during
 * setup after showing the not-mounted message.
 */
package pelralor.maps.activity;

import android.os.Environment;

import pelralor.maps.CampusNavDevice;
import pelralor.maps.CampusNavGlobals;
import pelralor.maps.R;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.api.IGeoPoint;
import org.osmdroid.tileprovider.constants.OpenStreetMapTileProviderConstants;
import org.osmdroid.views.MapView;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import microsoft.mappoint.TileSystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static pelralor.maps.CampusNavDevice.draw;
import static pelralor.maps.CampusNavDevice.launch;
import static pelralor.maps.CampusNavDevice.map;
import static pelralor.maps.CampusNavDevice.waitFor;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** The launcher opens the map on the campus, with its tiles from the campus server. */
    @Test
    public void launcherOpensTheCampusMap() {
        CampusNavActivity main = launch();
        assertFalse(main.isFinishing());
        MapView map = map(main);
        IGeoPoint center = map.getMapCenter();
        // within a pixel of the campus centre
        assertEquals(CampusNavGlobals.MAP_INIT_CENTER_POINT.getLatitudeE6(), center.getLatitudeE6(), 50);
        assertEquals(CampusNavGlobals.MAP_INIT_CENTER_POINT.getLongitudeE6(), center.getLongitudeE6(), 50);
        // the campus areas came from the server: the main campus and the east campus
        assertEquals(2, CampusNavGlobals.areas.size());

        // Drawing the map asks the tile provider for the visible tiles, so the cache file can only
        // appear after this.
        draw(main);
        // The centre is converted to global pixel coordinates at the zoom; dividing by 256, the
        // tile size, gives the tile's column and row, e.g. pixel x 600 falls in column 2.
        android.graphics.Point pixel = TileSystem.LatLongToPixelXY(center.getLatitudeE6() / 1E6,
                center.getLongitudeE6() / 1E6, map.getZoomLevel(), null);
        // The cache path is Map3D/<zoom>/<column>/<row>.png.tile.
        final File tile = new File(OpenStreetMapTileProviderConstants.TILE_PATH_BASE, "Map3D/" + map.getZoomLevel()
                + "/" + pixel.x / 256 + "/" + pixel.y / 256 + ".png.tile");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return tile.exists();
            }
        });
    }

    @Test
    public void withoutAnSdCardTheMapClosesWithItsMessage() {
        CampusNavDevice.prepare();
        // Set between prepare and building the activity, so the activity sees no external storage
        // when it starts.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        CampusNavActivity main = Robolectric.buildActivity(CampusNavActivity.class).setup().get();
        // The activity finishes itself during setup, and the not-mounted message is the latest
        // toast.
        assertTrue(main.isFinishing());
        assertEquals(CampusNavDevice.string(R.string.msg_not_mounted_sdcard), ShadowToast.getTextOfLatestToast());
    }
}
