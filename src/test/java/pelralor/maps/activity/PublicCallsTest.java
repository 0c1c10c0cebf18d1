/*
 * Drives, under Robolectric, the entry points that no screen of the app reaches: the channel
 * picker dialog, the command-line main of Projection3D, the SampleUtils parsers and the offline
 * debug search. The dialog and offline tests first start the main activity through
 * CampusNavDevice.launch. The offline test sets the static CampusNavGlobals.isOfflineDebug flag
 * after launch and before searching, so the search is answered from the sample data.
 */
package pelralor.maps.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Spanned;
import android.text.style.ImageSpan;

import pelralor.maps.CampusNavDevice;
import pelralor.maps.CampusNavGlobals;
import pelralor.maps.model.Group;
import pelralor.maps.model.NoticeItem;
import pelralor.maps.model.PoiItem;
import pelralor.maps.util.MapPoint;
import pelralor.maps.util.Projection3D;
import pelralor.maps.utils.SampleUtils;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The calls that no screen starts: the channel dialog, Projection3D.main and the sample data. */
@RunWith(RobolectricTestRunner.class)
public class PublicCallsTest {

    @Test
    public void channelDialogReportsThePickedChannel() {
        // A one-element array lets the anonymous listener write the chosen index back, since a
        // captured local must be final; -1 marks that no click arrived.
        final int[] picked = {-1};
        CampusNavActivity main = CampusNavDevice.launch();
        ChannelPickDialog.pickChannel(main, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                picked[0] = which;
            }
        });
        // pickChannel shows its dialog at once, so the latest dialog Robolectric recorded is the
        // one it built.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        CharSequence[] items = shadowOf(dialog).getItems();
        assertEquals(4, items.length);
        assertEquals("0  校内单位", items[ChannelPickDialog.ITEM_INDEX_ORG].toString());
        // The first item is a Spanned whose leading character carries exactly one ImageSpan, so
        // the row shows an icon before its label.
        assertEquals(1, ((Spanned) items[0]).getSpans(0, 1, ImageSpan.class).length);
        // Clicking through the shadow calls the listener given to pickChannel with the row index,
        // which picked[0] then holds.
        shadowOf(dialog).clickOnItem(ChannelPickDialog.ITEM_INDEX_ATTRACTIONS);
        assertEquals(ChannelPickDialog.ITEM_INDEX_ATTRACTIONS, picked[0]);
    }

    @Test
    public void projectionMainComesBackToItsPoint() {
        // System.out is swapped for a buffer to capture what main prints, and restored in finally
        // so a failure in main cannot leave later output going into the buffer.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        try {
            Projection3D.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        // Only the last printed line is checked; it must match these coordinates exactly as
        // MapPoint's toString renders them.
        String[] lines = printed.toString().trim().split("\n");
        assertEquals("MapPoint[x=118.81983519113918, y=31.886085232206977]", lines[lines.length - 1].trim());
    }

    @Test
    public void sampleDataParsesLikeTheServersAnswers() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        Group<PoiItem> found = SampleUtils.search(context);
        assertEquals("计算机学院", found.get(0).getName());
        assertEquals("餐饮", SampleUtils.queryCategory(context).get(0).getName());
        assertEquals("第一食堂", SampleUtils.queryData(context).get(0).getName());
        Group<NoticeItem> notices = SampleUtils.queryNotice(context);
        // The second notice parses to a null geometry instead of failing, so notices without a
        // location are allowed.
        assertNull(notices.get(1).getGeometry());
        // More than two points means the path holds intermediate vertices, not just its two ends.
        assertTrue(SampleUtils.route(context).getPath().size() > 2);
        assertEquals(2, SampleUtils.wifiDetail(context).size());
    }

    @Test
    public void offlineDebugAnswersTheSearchFromTheSampleData() {
        CampusNavActivity main = CampusNavDevice.launch();
        CampusNavGlobals.isOfflineDebug = true;
        // the server knows no such place; the sample answer holds three
        MainScreenTest.search(main, "离线");
        assertEquals(3, CampusNavGlobals.mapPointObjects.size());
        MapPoint first = CampusNavGlobals.mapPointObjects.get(0).getGeometry();
        // The first result's x is its longitude; the 1e-9 tolerance only absorbs floating-point
        // rounding.
        assertEquals(118.8172, first.getX(), 1e-9);
    }
}
