/*
 * Robolectric tests of the main screen, each launching the app afresh. search and showOnMap open
 * the search bar, run a search through the keyboard's search action and then pick a result and
 * return to the map; popupTitle reads the popup's title only after asserting it is visible. These
 * helpers are package-level so ListScreensTest builds on them. Other tests drive the buttons, the
 * options menu and the back key and check markers, log lines, globals, started screens and whether
 * the process was killed.
 */
package pelralor.maps.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import pelralor.maps.CampusNavGlobals;
import pelralor.maps.R;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.api.IGeoPoint;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pelralor.maps.CampusNavDevice.back;
import static pelralor.maps.CampusNavDevice.click;
import static pelralor.maps.CampusNavDevice.clickRow;
import static pelralor.maps.CampusNavDevice.launch;
import static pelralor.maps.CampusNavDevice.location;
import static pelralor.maps.CampusNavDevice.map;
import static pelralor.maps.CampusNavDevice.markers;
import static pelralor.maps.CampusNavDevice.next;
import static pelralor.maps.CampusNavDevice.string;
import static pelralor.maps.CampusNavDevice.waitFor;
import static pelralor.maps.CampusNavDevice.waitForToast;

/** The main screen: search, result list, popup, coordinate query, test buttons, region, menu, exit. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /** Searches with the keyboard's search action and waits for the result list to be opened. */
    static PoiListActivity search(final CampusNavActivity main, String name) {
        click(main, R.id.btnSearch);
        EditText edtSearch = (EditText) main.findViewById(R.id.edtSearchText);
        edtSearch.setText(name);
        // Fires the keyboard's search action as the soft keyboard would, instead of pressing the
        // search button.
        edtSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The search answers asynchronously and then starts the result list, so this waits for
        // that start.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(main).peekNextStartedActivity() != null;
            }
        });
        return next(main, PoiListActivity.class);
    }

    /** Searches for the name and picks the first place found: the map shows its popup. */
    static void showOnMap(CampusNavActivity main, String name) {
        PoiListActivity list = search(main, name);
        clickRow(list, R.id.lvSearchResults, 0);
        // Returns the pick to the main screen, which then opens the popup.
        back(main, list);
    }

    static String popupTitle(CampusNavActivity main) {
        // A hidden popup would still keep its last title, so visibility is checked before the text
        // is read.
        assertEquals(View.VISIBLE, main.findViewById(R.id.map_bubbleTitle).getVisibility());
        return ((TextView) main.findViewById(R.id.map_bubbleTitle)).getText().toString();
    }

    @Test
    public void searchPutsThePlacesOnTheMapAndAPickOpensItsPopup() {
        CampusNavActivity main = launch();
        PoiListActivity list = search(main, "学院");
        // three places hold the name, two of them have a location
        assertEquals(3, CampusNavGlobals.mapPointObjects.size());
        assertEquals(2, markers(main).size());

        clickRow(list, R.id.lvSearchResults, 1);
        back(main, list);
        assertEquals("外国语学院", popupTitle(main));
        assertEquals("外国语学院", CampusNavGlobals.currentPopItem.getTitle());
    }

    @Test
    public void blankAndUnknownSearchesSayWhy() {
        CampusNavActivity main = launch();
        click(main, R.id.btnSearch);
        // With the field empty the search button only shows a toast.
        click(main, R.id.btnDoSearch);
        waitForToast(string(R.string.msg_undefine_search_text));

        ((EditText) main.findViewById(R.id.edtSearchText)).setText("不存在的地点");
        click(main, R.id.btnDoSearch);
        // The message is formatted with the search text, so the same argument is passed here.
        waitForToast(string(R.string.msg_search_no_result, "不存在的地点"));
        assertEquals(0, markers(main).size());
    }

    @Test
    public void cancelClearsTheTextAndTheMarkers() {
        CampusNavActivity main = launch();
        search(main, "学院");
        click(main, R.id.btnSearchCancel);
        assertEquals("", ((EditText) main.findViewById(R.id.edtSearchText)).getText().toString());
        assertEquals(0, markers(main).size());
    }

    @Test
    public void aListedPlaceWithoutLocationOpensItsDetail() {
        CampusNavActivity main = launch();
        PoiListActivity list = search(main, "学院");
        // Row 2 is the result without a location, so a toast appears and its detail opens instead
        // of the map.
        clickRow(list, R.id.lvSearchResults, 2);
        waitForToast(string(R.string.msg_undefine_geometry_info));
        PoiDetailActivity detail = next(list, PoiDetailActivity.class);
        assertEquals("继续教育学院招生办公室", ((TextView) detail.findViewById(R.id.tvPoiDetail_Name)).getText().toString());
    }

    @Test
    public void popupDetailAndGotoButtons() {
        CampusNavActivity main = launch();
        showOnMap(main, "图书馆");

        click(main, R.id.btnDetail);
        PoiDetailActivity detail = next(main, PoiDetailActivity.class);
        assertEquals("图书馆", ((TextView) detail.findViewById(R.id.tvPoiDetail_Name)).getText().toString());

        click(main, R.id.btnGoTo);
        // Go-to opens the route bar with the place as the end and the user's own location as the
        // start.
        assertEquals(View.VISIBLE, main.findViewById(R.id.tbWay).getVisibility());
        assertEquals("图书馆", ((TextView) main.findViewById(R.id.edtWayEnd)).getText().toString());
        assertEquals(string(R.string.my_location), ((TextView) main.findViewById(R.id.edtWayStart)).getText().toString());
    }

    @Test
    public void coordinateQueryShowsThePlacesNearTheMapCentre() {
        final CampusNavActivity main = launch();
        click(main, R.id.btnCoordQuery);
        // The query answers asynchronously, so this waits until markers appear.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return markers(main).size() > 0;
            }
        });
        // the main campus area lies at the map centre
        assertEquals("主校区", popupTitle(main));
    }

    @Test
    public void testButtonsLogTheCentrePutTheMarkerAndCallTheServer() {
        CampusNavActivity main = launch();
        IGeoPoint centre = map(main).getMapCenter();
        click(main, R.id.btnGetCenter);
        // The logged centre uses the E6 integer values, so the expected text is built from them.
        assertTrue(logged("center(x=" + centre.getLongitudeE6() + ",y=" + centre.getLatitudeE6() + ")"));

        click(main, R.id.btnPutOverlay);
        // The location overlay is moved to the map centre, matched exactly in E6 units.
        assertEquals(centre.getLatitudeE6(), location(main).getLocation().getLatitudeE6());
        assertEquals(centre.getLongitudeE6(), location(main).getLocation().getLongitudeE6());

        click(main, R.id.btnInterface);
        // These lines appear in the log after the server calls answer.
        assertTrue(logged("category:院系"));
        assertTrue(logged("poi:计算机学院, address="));
    }

    private static boolean logged(String text) {
        // Scans every log line captured so far for the text as a substring.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void regionSwitchCentresTheMapOnThePickedCampus() {
        CampusNavActivity main = launch();
        // Longitude before the switch, compared after it to prove the map moved east.
        int before = map(main).getMapCenter().getLongitudeE6();
        click(main, R.id.btnRegionSwitch);
        RegionSwitchActivity regions = next(main, RegionSwitchActivity.class);
        clickRow(regions, R.id.lvAreas, 1);
        back(main, regions);
        // The picked row's position becomes the located area index.
        assertEquals(1, CampusNavGlobals.locateAreaIndex);
        // the east campus lies east of the main one
        assertTrue(map(main).getMapCenter().getLongitudeE6() > before);
    }

    @Test
    public void menuOpensSettingsHelpAndRegions() {
        CampusNavActivity main = launch();
        shadowOf(main).clickMenuItem(R.id.menu_setting);
        next(main, CampusNavSettingActivity.class);
        shadowOf(main).clickMenuItem(R.id.menu_help);
        next(main, AboutActivity.class);
        shadowOf(main).clickMenuItem(R.id.menu_area_select);
        next(main, RegionSwitchActivity.class);
    }

    @Test
    public void exitAndBackAskFirst() {
        CampusNavActivity main = launch();
        // The back key brings up the confirmation dialog instead of closing at once.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要退出校园导航吗?", shadowOf(prompt).getMessage().toString());
        // Declining leaves the process running.
        click(prompt, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        shadowOf(main).clickMenuItem(R.id.menu_exit);
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        // Confirming from the exit menu kills the app's own process.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
