/*
 * Tests CampusNavSettingActivity, opened from the main screen's menu, and the
 * MapDataDownloadService it starts. Robolectric does not run started services itself, so
 * runService takes the intent the settings screen queued and builds the service with it. The
 * notification helpers then read the download status from notification id 1 by inflating its
 * RemoteViews, and waitForNotification polls that text. Packages unpack into osmdroid's tile
 * cache, one folder per layer, which cache locates for the tests to inspect or delete.
 */
package pelralor.maps.activity;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import pelralor.maps.CampusNavGlobals;
import pelralor.maps.R;
import pelralor.maps.service.MapDataDownloadService;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.tileprovider.constants.OpenStreetMapTileProviderConstants;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pelralor.maps.CampusNavDevice.back;
import static pelralor.maps.CampusNavDevice.click;
import static pelralor.maps.CampusNavDevice.launch;
import static pelralor.maps.CampusNavDevice.map;
import static pelralor.maps.CampusNavDevice.next;
import static pelralor.maps.CampusNavDevice.string;
import static pelralor.maps.CampusNavDevice.waitFor;
import static pelralor.maps.CampusNavDevice.waitForToast;

/** The settings screen, the offline map packages and their download notification. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    static CampusNavSettingActivity settings(CampusNavActivity main) {
        // Selecting the settings menu item starts the settings screen, which next then returns.
        shadowOf(main).clickMenuItem(R.id.menu_setting);
        return next(main, CampusNavSettingActivity.class);
    }

    /** Runs the service that the settings screen started, as Android does. */
    static void runService(CampusNavSettingActivity settings) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // The queued intent must target the download service before it is run.
        assertEquals(MapDataDownloadService.class.getName(), intent.getComponent().getClassName());
        // create then startCommand(0, 1) runs the service's start path with flags 0 and start id
        // 1.
        Robolectric.buildService(MapDataDownloadService.class, intent).create().startCommand(0, 1);
    }

    /** What the download notification says now. */
    static String notificationText() {
        Notification notification = notification();
        // No notification yet reads as empty text, so waitForNotification keeps polling instead of
        // failing.
        if (notification == null) {
            return "";
        }
        Context app = RuntimeEnvironment.getApplication();
        // The RemoteViews are inflated under a throwaway FrameLayout to reach the prompt TextView.
        View shown = notification.contentView.apply(app, new FrameLayout(app));
        return ((TextView) shown.findViewById(R.id.tvDownloadPrompt)).getText().toString();
    }

    static Notification notification() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(1);
    }

    static void waitForNotification(final String prefix) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Only the prefix is compared, so any text after the status words does not matter.
                return notificationText().startsWith(prefix);
            }
        });
    }

    /** Where osmdroid reads a layer's cached tiles. */
    static File cache(String layer) {
        return new File(OpenStreetMapTileProviderConstants.TILE_PATH_BASE, layer);
    }

    @Test
    public void layerToggleSwitchesTheMapTiles() {
        CampusNavActivity main = launch();
        CampusNavSettingActivity settings = settings(main);
        // Toggling the layer mode and returning switches the main map to the Map3DLD tile source.
        click(settings, R.id.tbLayerMode);
        click(settings, R.id.btnReturn);
        back(main, settings);
        assertEquals("Map3DLD", map(main).getTileProvider().getTileSource().name());
    }

    @Test
    public void downloadedPackageIsUnzippedIntoTheLayersTileCache() {
        CampusNavActivity main = launch();
        CampusNavSettingActivity settings = settings(main);
        click(settings, R.id.btnDownlaodMapDataLD);
        // The toast appears when the download is requested, before the service runs.
        waitForToast(string(R.string.msg_map_data_downloading_prompt));
        runService(settings);
        waitForNotification("地图包下载中");
        // While downloading, tapping the notification opens DownloadCancel.
        assertEquals(DownloadCancel.class.getName(),
                shadowOf(notification().contentIntent).getSavedIntent().getComponent().getClassName());
        waitForNotification("地图包安装成功");
        // <z>/<x>/<y>.png.tile under the layer's folder
        File zoom17 = new File(cache("Map3DLD"), "17");
        // Zoom 17 must hold at least one column folder, and that folder's first entry must be a
        // tile file.
        assertTrue(zoom17.list().length > 0);
        File column = zoom17.listFiles()[0];
        assertTrue(column.list()[0].endsWith(".png.tile"));
    }

    @Test
    public void aSecondDownloadOrNoSdCardIsRefused() {
        CampusNavActivity main = launch();
        CampusNavSettingActivity settings = settings(main);
        // A running-service entry for MapDataDownloadService makes ActivityManager report a
        // download in progress, which refuses a second start.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(settings, MapDataDownloadService.class);
        ActivityManager activityManager = (ActivityManager) settings.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(activityManager).setServices(Arrays.asList(running));
        click(settings, R.id.btnDownlaodMapDataHD);
        waitForToast(string(R.string.msg_map_data_download_task_already_exists));

        // With no service running, removed external storage is the next reason to refuse.
        shadowOf(activityManager).setServices(Arrays.<ActivityManager.RunningServiceInfo>asList());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        click(settings, R.id.btnDownlaodMapDataHD);
        waitForToast(string(R.string.msg_not_mounted_sdcard));
    }

    @Test
    public void aPackageTheServerLacksFailsTheDownload() {
        CampusNavActivity main = launch();
        CampusNavSettingActivity settings = settings(main);
        String url = CampusNavGlobals.MAP_DATA_DOWNLOAD_URL_HD;
        // The HD package URL is pointed at a name the server lacks and restored in finally,
        // because it is a static global that later tests read.
        CampusNavGlobals.MAP_DATA_DOWNLOAD_URL_HD = url.replace("map3d-hd", "missing");
        try {
            click(settings, R.id.btnDownlaodMapDataHD);
            runService(settings);
            waitForNotification("下载失败");
        } finally {
            CampusNavGlobals.MAP_DATA_DOWNLOAD_URL_HD = url;
        }
    }

    @Test
    public void cancelFromTheNotificationStopsTheDownload() {
        CampusNavActivity main = launch();
        CampusNavSettingActivity settings = settings(main);
        click(settings, R.id.btnDownlaodMapDataHD);
        runService(settings);
        waitForNotification("地图包下载中");
        Intent cancelScreen = shadowOf(notification().contentIntent).getSavedIntent();
        // The notification's saved intent builds DownloadCancel as a tap on the notification
        // would.
        DownloadCancel cancel = Robolectric.buildActivity(DownloadCancel.class, cancelScreen).setup().get();
        click(cancel, R.id.btnCancel);
        waitForNotification("下载已取消");
        // After cancelling, the Map3D cache holds no zoom 17 folder, so nothing from the package
        // was installed.
        assertFalse(new File(cache("Map3D"), "17").exists());
    }

    @Test
    public void clearCacheDeletesBothLayersTiles() {
        CampusNavActivity main = launch();
        // mkdirs returns true only when it made the folders, so this also proves both caches were
        // absent before and now hold content.
        assertTrue(new File(cache("Map3D"), "15/1/2.png.tile").getParentFile().mkdirs());
        assertTrue(new File(cache("Map3DLD"), "15/1").mkdirs());
        CampusNavSettingActivity settings = settings(main);
        click(settings, R.id.btnClearCachedMapData);
        AlertDialog sure = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming the dialog is what starts the clearing.
        click(sure, DialogInterface.BUTTON_POSITIVE);
        waitForToast(string(R.string.msg_clear_cached_map_data_completed));
        // Both layer folders are removed, not just emptied.
        assertFalse(cache("Map3D").exists());
        assertFalse(cache("Map3DLD").exists());
    }

    @Test
    public void checkBoxesShowAndSetTheLocationModes() {
        CampusNavActivity main = launch();
        // Set before the settings screen opens, so the checkbox must reflect it.
        CampusNavGlobals.isSimulationMyLocation = true;
        CampusNavSettingActivity settings = settings(main);
        assertTrue(((CheckBox) settings.findViewById(R.id.cbxSimulatorCoordinate)).isChecked());
        assertFalse(((CheckBox) settings.findViewById(R.id.cbxDisplayCoordinateInfo)).isChecked());
        click(settings, R.id.cbxSimulatorCoordinate);
        click(settings, R.id.cbxDisplayCoordinateInfo);
        // The checkboxes write straight to the globals.
        assertFalse(CampusNavGlobals.isSimulationMyLocation);
        assertTrue(CampusNavGlobals.isDisplayGPSLocateCoordinate);
        click(settings, R.id.btnReturn);
        back(main, settings);
        // the main screen shows the coordinates of the next fix
        assertEquals(View.VISIBLE, main.findViewById(R.id.tvCoordInfo).getVisibility());
    }
}
