/*
 * Shows welcome details for either a chosen college or a verified student: service points in one
 * tab and welcome routes in another. currentSelectedCollege decides the source. When it is set,
 * the college's id drives the query and its name the title. When it is null, currentStudent is
 * read instead, so one of the two must be set before starting. onCreate builds a static Handler
 * and posts MSG_QUERY_WELCOME_DETAIL. The query helper then posts START and END to it, and END
 * binds mapPointObjects and welcomeRoutes to the two lists. Tapping an item stores it in a global
 * and closes with a result code matching the kind of item.
 */
package pelralor.maps.activity;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import pelralor.maps.CampusNavConsts;
import pelralor.maps.CampusNavGlobals;
import pelralor.maps.R;
import pelralor.maps.model.DirectionRoute;
import pelralor.maps.model.PoiItem;
import pelralor.maps.network.InterfaceUtils;
import pelralor.maps.utils.DisplayUtils;
import pelralor.maps.utils.Log;
import pelralor.maps.widget.BounceListView;
import pelralor.maps.widget.MapPointObjectListAdapter;
import pelralor.maps.widget.WelcomeRouteListAdapter;

public class WelcomeDetailActivity extends CampusNavNoTitleActivity {
    /**
     * The handler is static and shared, and it is replaced on each onCreate.
     */
    protected static Handler queryHandler;
    private static final String TAG = WelcomeDetailActivity.class.getName();

    protected ImageView ivQueryProgress;

    private Button btnReturn;

    private BounceListView lvServicePoints;

    private BounceListView lvRoutes;

    private TextView lblWelcomeDetailTitle_Prompt;

    private TextView lblWelcomeStudentPrompt;

    /**
     * 将服务点和路线显示在ListView控件中
     */
    protected void assignDetailList() {

        // 设置服务点列表
        lvServicePoints.setAdapter(new MapPointObjectListAdapter(WelcomeDetailActivity.this,
                CampusNavGlobals.mapPointObjects, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Service point rows are cast to PoiItem. The chosen item goes to
                        // currentSelectedMapPointObject and the activity returns
                        // RESULT_CODE_POI_LIST_NEED_INIT, which the list activities above forward
                        // upward.
                        PoiItem item = (PoiItem) v.getTag();
                        CampusNavGlobals.currentSelectedMapPointObject = item;
                        WelcomeDetailActivity.this.setResult(CampusNavConsts.RESULT_CODE_POI_LIST_NEED_INIT);
                        WelcomeDetailActivity.this.finish();
                    }
                }));

        // 设置路线列表
        lvRoutes.setAdapter(new WelcomeRouteListAdapter(WelcomeDetailActivity.this,
                CampusNavGlobals.welcomeRoutes, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        DirectionRoute item = (DirectionRoute) v.getTag();
                        // The chosen route is stored in routeResult, and isRouteByWelcome is set
                        // to true, which marks it as coming from this flow. The activity returns
                        // RESULT_CODE_OVERLAY_ROUTE.
                        CampusNavGlobals.routeResult = item;
                        CampusNavGlobals.isRouteByWelcome = true;
                        WelcomeDetailActivity.this.setResult(CampusNavConsts.RESULT_CODE_OVERLAY_ROUTE);
                        WelcomeDetailActivity.this.finish();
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
                    // The college takes precedence over the student. WelcomeCollegeListActivity
                    // clears currentStudent and WelcomeStudentActivity clears
                    // currentSelectedCollege, so arriving from either screen leaves only one of
                    // them set.
                    if (msg.what == CampusNavConsts.MSG_QUERY_WELCOME_DETAIL) {
                        // 如果是通过学院参数进来的，执行通过学院得到的信息
                        if (CampusNavGlobals.currentSelectedCollege != null)
                            InterfaceUtils.threadQueryWelcomeDetail(WelcomeDetailActivity.this,
                                    CampusNavGlobals.currentSelectedCollege.getId(), queryHandler);
                        else
                        // 如果是通过学生参数进来的，执行通过学生得到的信息
                            InterfaceUtils.threadQueryWelcomeDetail(WelcomeDetailActivity.this,
                                    CampusNavGlobals.currentStudent.getOrgId(),
                                    CampusNavGlobals.currentStudent.getStuNo(), queryHandler);
                    } else if (msg.what == CampusNavConsts.MSG_LOAD_WELCOME_DETAIL_START) {
                        ivQueryProgress.setVisibility(View.VISIBLE);
                        AnimationDrawable ad = (AnimationDrawable) ivQueryProgress.getDrawable();
                        ad.start();
                    } else if (msg.what == CampusNavConsts.MSG_LOAD_WELCOME_DETAIL_END) {
                        AnimationDrawable ad = (AnimationDrawable) ivQueryProgress.getDrawable();
                        ad.stop();
                        ivQueryProgress.setVisibility(View.GONE);

                        // Both lists read their globals here, so they are bound only after the
                        // query has signalled END.
                        assignDetailList();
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

        setContentView(R.layout.welcome_detail);

        btnReturn = (Button) findViewById(R.id.btnReturn);
        // Closes with no result set, so the caller gets RESULT_CANCELED (0), which its resultCode
        // > 0 check ignores.
        btnReturn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // return back to first menu
                WelcomeDetailActivity.this.finish();
            }
        });
        lblWelcomeDetailTitle_Prompt = (TextView) findViewById(R.id.lblWelcomeDetailTitle_Prompt);
        lblWelcomeStudentPrompt = (TextView) findViewById(R.id.lblWelcomeStudent_Prompt);

        // Uses the same college-first rule for the header. A college shows its name and hides the
        // student prompt. A student shows the organisation name plus a filled-in prompt.
        if (CampusNavGlobals.currentSelectedCollege != null) {
            lblWelcomeDetailTitle_Prompt.setText(DisplayUtils.getDisplayText(CampusNavGlobals.currentSelectedCollege.getName()));
            lblWelcomeStudentPrompt.setVisibility(View.GONE);
        } else {
            lblWelcomeDetailTitle_Prompt.setText(DisplayUtils.getDisplayText(CampusNavGlobals.currentStudent.getOrgName()));

            lblWelcomeStudentPrompt.setVisibility(View.VISIBLE);
            String welcomePromptString = getResources().getString(R.string.lbl_welcome_student_prompt);
            // The format arguments are the student's name and then the organisation name, in that
            // order, to match the placeholders in lbl_welcome_student_prompt.
            String welcomeValueString = String.format(welcomePromptString, CampusNavGlobals.currentStudent.getName(),
                    CampusNavGlobals.currentStudent.getOrgName());
            lblWelcomeStudentPrompt.setText(DisplayUtils.getDisplayText(welcomeValueString));
        }

        // 取得TabHost容器
        TabHost mTabHost = (TabHost) findViewById(R.id.tab_welcome_detail);
        // setup() must come before addTab when the TabHost is found with findViewById rather than
        // supplied by a TabActivity.
        mTabHost.setup();

        // 添加默认的标签
        TabHost.TabSpec tab1 = mTabHost.newTabSpec("tabService").setIndicator("服务点").setContent(
                R.id.lvServicePoint);
        // Each tab's content is one of the list views, by id. The first tab added is the one shown
        // initially.
        mTabHost.addTab(tab1);

        // 添加路线标签
        mTabHost.addTab(mTabHost.newTabSpec("tabRoad").setIndicator("迎新线路")
                .setContent(R.id.lvRoad));

        // The list fields are looked up here but only filled in assignDetailList, after END.
        lvServicePoints = (BounceListView) findViewById(R.id.lvServicePoint);
        lvRoutes = (BounceListView) findViewById(R.id.lvRoad);

        ivQueryProgress = (ImageView) findViewById(R.id.ivQueryProgress);

        initHandler();

        // Starts the query cycle. The detail lists stay empty until the END message arrives.
        queryHandler.sendEmptyMessage(CampusNavConsts.MSG_QUERY_WELCOME_DETAIL);

    }

}
