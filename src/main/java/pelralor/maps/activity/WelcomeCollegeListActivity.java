/*
 * Loads the college list for the welcome flow and lets the user pick a college. onCreate creates a
 * static Handler and posts MSG_QUERY_WELCOME_COLLEGE to it. On that message the handler calls
 * InterfaceUtils.threadQueryWelcomeCollege and passes the same handler, which then receives the
 * START and END messages that show and hide the progress animation. On END the list is bound to
 * CampusNavGlobals.colleges. Picking a college opens WelcomeDetailActivity for a result. Any
 * positive result other than RESULT_CODE_UNDEFINE is passed upward and this activity closes.
 */
package pelralor.maps.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import pelralor.maps.CampusNavConsts;
import pelralor.maps.CampusNavGlobals;
import pelralor.maps.R;
import pelralor.maps.model.WelcomeCollegeItem;
import pelralor.maps.network.InterfaceUtils;
import pelralor.maps.utils.Log;
import pelralor.maps.widget.BounceListView;
import pelralor.maps.widget.WelcomeCollegeListAdapter;

public class WelcomeCollegeListActivity extends CampusNavNoTitleActivity {
    /**
     * The handler is static, so it is shared by all instances; initHandler replaces it on each
     * onCreate.
     */
    protected static Handler queryHandler;
    private static final String TAG = WelcomeCollegeListActivity.class.getName();

    protected ImageView ivQueryProgress;

    private BounceListView lvSearchResults;

    private Button btnReturn;

    /**
     * 将学院列表显示在ListView控件中
     */
    protected void assignCollegeList() {

        // Reads CampusNavGlobals.colleges at bind time, so it is called only after the END
        // message.
        lvSearchResults.setAdapter(new WelcomeCollegeListAdapter(this, CampusNavGlobals.colleges,
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        WelcomeCollegeItem item = (WelcomeCollegeItem) v.getTag();
                        // Choosing a college clears currentStudent. WelcomeDetailActivity checks
                        // currentSelectedCollege first, so it will run the college query.
                        CampusNavGlobals.currentSelectedCollege = item;
                        CampusNavGlobals.currentStudent = null;
                        Intent intent = new Intent(WelcomeCollegeListActivity.this,
                                WelcomeDetailActivity.class);
                        startActivityForResult(intent, CampusNavConsts.REQ_CODE_WELCOME_DETAIL_BY_COLLEGE);
                    }
                }));
    }

    /**
     * 初始化处理对象，处理执行消息
     */
    protected void initHandler() {
        queryHandler = new Handler() {

            /*
             * (non-Javadoc)
             * 
             * @see android.os.Handler#handleMessage(android.os.Message)
             */
            @Override
            public void handleMessage(Message msg) {
                try {
                    // One handler serves the whole cycle: QUERY starts the helper, START shows the
                    // spinner, and END hides it and binds the list.
                    if (msg.what == CampusNavConsts.MSG_QUERY_WELCOME_COLLEGE) {
                        InterfaceUtils.threadQueryWelcomeCollege(WelcomeCollegeListActivity.this,
                                queryHandler);
                    } else if (msg.what == CampusNavConsts.MSG_LOAD_WELCOME_COLLEGE_START) {
                        ivQueryProgress.setVisibility(View.VISIBLE);
                        // The cast requires the progress ImageView's drawable to be an
                        // AnimationDrawable. Any exception in handling is logged, and that message
                        // is dropped.
                        AnimationDrawable ad = (AnimationDrawable) ivQueryProgress.getDrawable();
                        ad.start();
                    } else if (msg.what == CampusNavConsts.MSG_LOAD_WELCOME_COLLEGE_END) {
                        AnimationDrawable ad = (AnimationDrawable) ivQueryProgress.getDrawable();
                        ad.stop();
                        ivQueryProgress.setVisibility(View.GONE);

                        assignCollegeList();
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage(), e);
                }
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.welcome_college_list);

        lvSearchResults = (BounceListView) findViewById(R.id.lvSearchResults);
        btnReturn = (Button) findViewById(R.id.btnReturn);
        ivQueryProgress = (ImageView) findViewById(R.id.ivQueryProgress);

        btnReturn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // return back to first menu
                WelcomeCollegeListActivity.this.setResult(CampusNavConsts.RESULT_CODE_UNDEFINE);
                WelcomeCollegeListActivity.this.finish();
            }
        });

        initHandler();

        // Posting the message instead of calling the query directly delays it until the main
        // message loop runs it, after onCreate returns.
        queryHandler.sendEmptyMessage(CampusNavConsts.MSG_QUERY_WELCOME_COLLEGE);

    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // resultCode > 0 ignores RESULT_CANCELED (0), which is what the detail screen's return
        // button produces, and also RESULT_OK (-1). For example, RESULT_CODE_POI_LIST_NEED_INIT
        // from a tapped service point is forwarded unchanged, and this list closes so the code
        // reaches the activity that started it.
        if (resultCode > 0 && resultCode != CampusNavConsts.RESULT_CODE_UNDEFINE) {
            setResult(resultCode);
            WelcomeCollegeListActivity.this.finish();
        }
    }

}
