/*
 * Robolectric tests that open the more-functions screen with the codes "4", "8", "5" and "101"
 * from a freshly launched main screen. They reach the welcome college list, the student lookup,
 * the advice form and the help link, then step back to check what the main map shows. Each screen
 * is obtained with next from the one that opened it, and back is called child-first in reverse
 * order, so the main screen is asserted only after the whole stack has unwound. The help test
 * swaps the shared static CampusNavGlobals.URL_HELP and restores it in finally, so later tests see
 * the real address.
 */
package pelralor.maps.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import pelralor.maps.CampusNavGlobals;
import pelralor.maps.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pelralor.maps.CampusNavDevice.back;
import static pelralor.maps.CampusNavDevice.click;
import static pelralor.maps.CampusNavDevice.clickRow;
import static pelralor.maps.CampusNavDevice.launch;
import static pelralor.maps.CampusNavDevice.markers;
import static pelralor.maps.CampusNavDevice.next;
import static pelralor.maps.CampusNavDevice.route;
import static pelralor.maps.CampusNavDevice.string;
import static pelralor.maps.CampusNavDevice.waitForRows;
import static pelralor.maps.CampusNavDevice.waitForToast;
import static pelralor.maps.activity.ListScreensTest.moreFunction;
import static pelralor.maps.activity.ListScreensTest.row;
import static pelralor.maps.activity.ListScreensTest.text;
import static pelralor.maps.activity.MainScreenTest.popupTitle;

/** Freshman welcome by college and by student, user advice and the help page. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeAdviceHelpTest {

    /**
     * Writes straight into the field, so no key events are involved; an id that is not an EditText
     * makes the cast throw.
     */
    static void type(android.app.Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void collegeServicePointGoesToTheMap() {
        CampusNavActivity main = launch();
        MoreFunctionActivity more = moreFunction(main, "4");
        WelcomeCollegeListActivity colleges = next(more, WelcomeCollegeListActivity.class);
        clickRow(colleges, R.id.lvSearchResults, 0);
        WelcomeDetailActivity detail = next(colleges, WelcomeDetailActivity.class);
        assertEquals("计算机学院", text(detail, R.id.lblWelcomeDetailTitle_Prompt));
        // The first service point is picked here, but its effect is only checked after the detail,
        // college list and more screens are all closed.
        clickRow(detail, R.id.lvServicePoint, 0);
        back(colleges, detail);
        back(more, colleges);
        back(main, more);
        // The expected title is read from the static CampusNavGlobals selection, so the check
        // links the picked row to the popup that the main screen shows.
        assertEquals(CampusNavGlobals.currentSelectedMapPointObject.getPopupTitle(), popupTitle(main));
        // the results button lists service points on the welcome screen
        click(main, R.id.btnSearchResultList);
        // The detail screen opened by the results button must fill lvServicePoint with at least
        // one row before the test passes.
        waitForRows(next(main, WelcomeDetailActivity.class), R.id.lvServicePoint);
    }

    @Test
    public void aServicePointWithoutLocationLeavesTheMapEmpty() {
        CampusNavActivity main = launch();
        MoreFunctionActivity more = moreFunction(main, "4");
        WelcomeCollegeListActivity colleges = next(more, WelcomeCollegeListActivity.class);
        // Row 1 is the second college, whose title is asserted below as 外国语学院.
        clickRow(colleges, R.id.lvSearchResults, 1);
        WelcomeDetailActivity detail = next(colleges, WelcomeDetailActivity.class);
        assertEquals("外国语学院", text(detail, R.id.lblWelcomeDetailTitle_Prompt));
        // the last service point, 继续教育学院招生办公室, has no location
        clickRow(detail, R.id.lvServicePoint, 3);
        back(colleges, detail);
        back(more, colleges);
        back(main, more);
        // Zero markers means picking a point without a location adds nothing to the map.
        assertEquals(0, markers(main).size());
    }

    @Test
    public void collegeRouteIsDrawnUnderItsName() {
        final CampusNavActivity main = launch();
        MoreFunctionActivity more = moreFunction(main, "4");
        WelcomeCollegeListActivity colleges = next(more, WelcomeCollegeListActivity.class);
        clickRow(colleges, R.id.lvSearchResults, 0);
        WelcomeDetailActivity detail = next(colleges, WelcomeDetailActivity.class);
        clickRow(detail, R.id.lvRoad, 0);
        // The route name is read before the detail screen is closed, since it is compared with the
        // main screen's title afterwards.
        String name = row(detail, R.id.lvRoad, 0, R.id.tvRouteName);
        back(colleges, detail);
        back(more, colleges);
        back(main, more);
        assertEquals(View.VISIBLE, main.findViewById(R.id.tbWayResult).getVisibility());
        assertEquals(name, text(main, R.id.tvWayResultTitle));
        // More than two points means the drawn route has at least one point between its two ends.
        assertTrue(route(main).getNumberOfPoints() > 2);
    }

    @Test
    public void studentNumberAndKeyAreChecked() {
        CampusNavActivity main = launch();
        MoreFunctionActivity more = moreFunction(main, "8");
        WelcomeStudentActivity student = next(more, WelcomeStudentActivity.class);
        click(student, R.id.btnPush);
        // Pushing with both fields empty must report the missing student number first.
        waitForToast(string(R.string.lbl_welcome_student_studentno_prompt));
        type(student, R.id.edtWelcomeStudent_StudentNo, "2024010101");
        click(student, R.id.btnPush);
        // With a number but no key, the key prompt comes next, so the two fields are checked in
        // this order.
        waitForToast(string(R.string.lbl_welcome_student_key_prompt));
        type(student, R.id.edtWelcomeStudent_Key, "WRONG");
        click(student, R.id.btnPush);
        waitForToast(string(R.string.msg_student_key_error));
        // An unknown number with the still wrong key gives "not found", not the key error.
        type(student, R.id.edtWelcomeStudent_StudentNo, "1999999999");
        click(student, R.id.btnPush);
        waitForToast(string(R.string.msg_student_not_found));

        // Both fields are reset to the matching pair, so the lookup succeeds and opens the detail
        // screen.
        type(student, R.id.edtWelcomeStudent_StudentNo, "2024010101");
        type(student, R.id.edtWelcomeStudent_Key, "K7Q2M9");
        click(student, R.id.btnPush);
        WelcomeDetailActivity detail = next(student, WelcomeDetailActivity.class);
        assertEquals("计算机学院", text(detail, R.id.lblWelcomeDetailTitle_Prompt));
        // The prompt is the formatted string filled with the student's name and college, in that
        // order.
        assertEquals(string(R.string.lbl_welcome_student_prompt, "李明", "计算机学院"),
                text(detail, R.id.lblWelcomeStudent_Prompt));
        clickRow(detail, R.id.lvServicePoint, 0);
    }

    /** Fills the advice form from the more-functions list and sends it. */
    static void advise(CampusNavActivity main, String advice) {
        MoreFunctionActivity more = moreFunction(main, "5");
        UserAdviceActivity form = next(more, UserAdviceActivity.class);
        type(form, R.id.edtUserAdvice_UserName, "测试者");
        type(form, R.id.edtUserAdvice_Tel, "13800000000");
        type(form, R.id.edtUserAdvice_Advice, advice);
        // The result is not checked here; callers wait for the toast after both screens are
        // closed.
        click(form, R.id.btnPushAdvice);
        back(more, form);
        back(main, more);
    }

    @Test
    public void adviceIsSentAndTheAnswerShown() {
        CampusNavActivity main = launch();
        advise(main, "图书馆的开放时间希望延长");
        waitForToast(string(R.string.msg_pushadvice_success));

        // Advice made only of a space must bring the failure toast, not the success one.
        advise(main, " ");
        waitForToast(string(R.string.msg_pushadvice_fault));
    }

    @Test
    public void helpOpensThePageWhenItAnswers() {
        final CampusNavActivity main = launch();
        MoreFunctionActivity more = moreFunction(main, "101");
        // The first help request must start an ACTION_VIEW intent whose data is exactly URL_HELP.
        Intent view = shadowOf(more).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(CampusNavGlobals.URL_HELP, view.getDataString());

        String helpUrl = CampusNavGlobals.URL_HELP;
        // Changing one path segment gives an address that cannot be opened, which must produce the
        // Chinese error toast.
        CampusNavGlobals.URL_HELP = helpUrl.replace("androidmobilehelp", "missing");
        try {
            moreFunction(main, "101");
            waitForToast("使用说明地址无法打开");
        } finally {
            CampusNavGlobals.URL_HELP = helpUrl;
        }
    }
}
