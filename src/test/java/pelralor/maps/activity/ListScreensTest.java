/*
 * Robolectric tests that start at the main screen, open each list screen through its button or the
 * more-functions list, tap rows and then return through the chain of screens with back, checking
 * either the popup on the map or the detail screen opened. The helpers moreFunction, opened, text,
 * row and detail are package-level so other test classes can reuse them; row reads a freshly built
 * row view. The expected names, counts and image sizes are the data the server returns.
 */
package pelralor.maps.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import pelralor.maps.CampusNavGlobals;
import pelralor.maps.OverlayObjectKind;
import pelralor.maps.R;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static pelralor.maps.CampusNavDevice.back;
import static pelralor.maps.CampusNavDevice.click;
import static pelralor.maps.CampusNavDevice.clickRow;
import static pelralor.maps.CampusNavDevice.launch;
import static pelralor.maps.CampusNavDevice.markers;
import static pelralor.maps.CampusNavDevice.next;
import static pelralor.maps.CampusNavDevice.string;
import static pelralor.maps.CampusNavDevice.waitFor;
import static pelralor.maps.CampusNavDevice.waitForRows;
import static pelralor.maps.CampusNavDevice.waitForToast;
import static pelralor.maps.activity.MainScreenTest.popupTitle;

/** Categories, org contacts, attractions, Wi-Fi, notices, place detail and image preview. */
@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {

    /** Opens the more-functions list and picks the row with this tag. */
    static MoreFunctionActivity moreFunction(CampusNavActivity main, String tag) {
        click(main, R.id.btnMore);
        MoreFunctionActivity more = next(main, MoreFunctionActivity.class);
        // Clicks every row whose tag matches, looking the position up in the loaded function list
        // rather than assuming an order.
        for (int i = 0; i < CampusNavGlobals.functions.size(); i++) {
            if (tag.equals(CampusNavGlobals.functions.get(i).getTag())) {
                clickRow(more, R.id.lvMoreFunctionList, i);
            }
        }
        return more;
    }

    /** Waits for the screen that a finished query opens. */
    static <T extends android.app.Activity> T opened(final android.app.Activity from, Class<T> expected) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // peekNextStartedActivity leaves the intent in place, so next can still take it
                // afterwards.
                return shadowOf(from).peekNextStartedActivity() != null;
            }
        });
        return next(from, expected);
    }

    static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static String row(android.app.Activity screen, int listId, int position, int textId) {
        ListView list = (ListView) screen.findViewById(listId);
        // Reads the text from a row the adapter builds on demand, so no layout pass is needed.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(textId)).getText().toString();
    }

    @Test
    public void channelListsCategoriesWithIconsAndShowsAPickedPlace() {
        CampusNavActivity main = launch();
        click(main, R.id.btnChannel);
        CategoryListActivity categories = next(main, CategoryListActivity.class);
        assertEquals(string(R.string.lbl_category_list_poi), text(categories, R.id.lblCategoryList));
        // Tapping the first category starts the place query that opens the place list below.
        clickRow(categories, R.id.lvCategoryList, 0);
        ListView list = (ListView) categories.findViewById(R.id.lvCategoryList);
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("餐饮", ((TextView) first.findViewById(R.id.tvCategoryName)).getText().toString());
        // The shadow records the resource a drawable was made from, so the icon check compares
        // resource ids, not pixels.
        assertEquals(R.drawable.item_icon_category_restaurant,
                shadowOf(((ImageView) first.findViewById(R.id.ivItemIcon)).getDrawable()).getCreatedFromResId());

        PoiListActivity places = opened(categories, PoiListActivity.class);
        clickRow(places, R.id.lvSearchResults, 0);
        // The pick travels back through the category screen to the main screen, each back handing
        // on the result.
        back(categories, places);
        back(main, categories);
        assertEquals("第一食堂", popupTitle(main));
    }

    @Test
    public void moreFunctionsHasARowForEachFunction() {
        CampusNavActivity main = launch();
        click(main, R.id.btnMore);
        MoreFunctionActivity more = next(main, MoreFunctionActivity.class);
        String[] functions = more.getResources().getStringArray(R.array.functions);
        ListView list = (ListView) more.findViewById(R.id.lvMoreFunctionList);
        assertEquals(functions.length, list.getAdapter().getCount());
        assertEquals("通知公告", row(more, R.id.lvMoreFunctionList, 3, R.id.tvFunctionName));
    }

    @Test
    public void orgContactsListOrgCategoriesThenTheirPlaces() {
        CampusNavActivity main = launch();
        // Tag "0" is the row for organisation contacts, which reuses the category list with its
        // own heading.
        MoreFunctionActivity more = moreFunction(main, "0");
        CategoryListActivity categories = next(more, CategoryListActivity.class);
        assertEquals(string(R.string.lbl_category_list_org), text(categories, R.id.lblCategoryList));
        clickRow(categories, R.id.lvCategoryList, 0);
        PoiListActivity places = opened(categories, PoiListActivity.class);
        assertEquals("计算机学院", row(places, R.id.lvSearchResults, 0, R.id.tvPoiName));
        clickRow(places, R.id.lvSearchResults, 0);
        back(categories, places);
        back(more, categories);
        back(main, more);
        assertEquals("计算机学院", popupTitle(main));
    }

    @Test
    public void attractionsListTheSceneryAndShowAPickOnTheMap() {
        CampusNavActivity main = launch();
        MoreFunctionActivity more = moreFunction(main, "1");
        AttractionsListActivity attractions = next(more, AttractionsListActivity.class);
        // Taps the second attraction, the one named in the check that follows.
        clickRow(attractions, R.id.lvSearchResults, 1);
        assertEquals("北湖", row(attractions, R.id.lvSearchResults, 1, R.id.tvPoiName));
        back(more, attractions);
        back(main, more);
        assertEquals("北湖", popupTitle(main));
    }

    @Test
    public void wifiPointOnTheMapShowsItsAccessPoints() {
        CampusNavActivity main = launch();
        MoreFunctionActivity more = moreFunction(main, "2");
        WifiListActivity wifi = next(more, WifiListActivity.class);
        clickRow(wifi, R.id.lvSearchResults, 0);
        back(more, wifi);
        back(main, more);
        assertEquals("图书馆无线网络", popupTitle(main));
        // the results button lists Wi-Fi results on their own screen
        click(main, R.id.btnSearchResultList);
        waitForRows(next(main, WifiListActivity.class), R.id.lvSearchResults);

        click(main, R.id.btnDetail);
        WifiDetailActivity detail = next(main, WifiDetailActivity.class);
        // The detail screen lists the access points of the picked Wi-Fi point; there are two in
        // the data.
        clickRow(detail, R.id.lvSearchResults, 0);
        ListView aps = (ListView) detail.findViewById(R.id.lvSearchResults);
        assertEquals(2, aps.getAdapter().getCount());
        assertEquals(CampusNavGlobals.wifiDetails.get(0).getSsid(),
                row(detail, R.id.lvSearchResults, 0, R.id.tvWifiDetail_SSID));
    }

    @Test
    public void noticesWithAPlaceGoToTheMapAndOthersToTheirDetail() {
        CampusNavActivity main = launch();
        MoreFunctionActivity more = moreFunction(main, "3");
        NoticeListActivity notices = next(more, NoticeListActivity.class);
        // The second notice has no location, so the app shows a toast and opens its detail instead
        // of the map.
        clickRow(notices, R.id.lvNoticeList, 1);
        waitForToast(string(R.string.msg_undefine_geometry_info));
        NoticeDetailActivity detail = next(notices, NoticeDetailActivity.class);
        assertEquals(CampusNavGlobals.notices.get(1).getTitle(), text(detail, R.id.tvNotice_Title));

        // The first notice has a location, so after returning, the map shows notice markers and
        // its popup.
        clickRow(notices, R.id.lvNoticeList, 0);
        back(more, notices);
        back(main, more);
        assertEquals(OverlayObjectKind.NOTICE, CampusNavGlobals.overlayObjectKind);
        assertEquals(3, markers(main).size());
        assertEquals(CampusNavGlobals.notices.get(0).getTitle(), popupTitle(main));
        click(main, R.id.btnDetail);
        next(main, NoticeDetailActivity.class);
    }

    /** Opens a place's detail screen from the search. */
    static PoiDetailActivity detail(CampusNavActivity main, String name) {
        // Goes through search and a pick, which must leave a popup open for the detail button to
        // act on.
        MainScreenTest.showOnMap(main, name);
        click(main, R.id.btnDetail);
        return next(main, PoiDetailActivity.class);
    }

    @Test
    public void placeDetailShowsItsFieldsAndPhoto() {
        CampusNavActivity main = launch();
        PoiDetailActivity detail = detail(main, "图书馆");
        assertEquals("主校区中心广场北侧", text(detail, R.id.tvPoiDetail_Address));
        assertEquals("025-85891100", text(detail, R.id.tvPoiDetail_Tel));
        Bitmap photo = ((BitmapDrawable) ((ImageView) detail.findViewById(R.id.ivPoiDetail_Photo)).getDrawable())
                .getBitmap();
        // The detail screen shows the photo at 100 px wide.
        assertEquals(100, photo.getWidth());

        // This place has no album, so the album button only shows a toast.
        PoiDetailActivity noPhoto = detail(main, "工商银行");
        click(noPhoto, R.id.btnPhotoAlbum);
        waitForToast(string(R.string.msg_photo_ablum_not_define));
    }

    @Test
    public void albumShowsThePickedImageLarge() {
        CampusNavActivity main = launch();
        PoiDetailActivity detail = detail(main, "图书馆");
        click(detail, R.id.btnPhotoAlbum);
        ImagePreviewActivity preview = next(detail, ImagePreviewActivity.class);
        final ImageSwitcher switcher = (ImageSwitcher) preview.findViewById(R.id.imageswitcher);
        // The image is loaded asynchronously, so the test waits until the switcher shows a bitmap.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                ImageView shown = (ImageView) switcher.getCurrentView();
                return shown != null && shown.getDrawable() instanceof BitmapDrawable;
            }
        });
        Bitmap large = ((BitmapDrawable) ((ImageView) switcher.getCurrentView()).getDrawable()).getBitmap();
        assertNotNull(large);
        // The preview shows the image at its full 700 by 500 size, not the detail screen's smaller
        // one.
        assertEquals(700, large.getWidth());
        assertEquals(500, large.getHeight());
    }
}
