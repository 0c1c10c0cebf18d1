/*
 * Lists the extra features from CampusNavGlobals.functions in a bouncing list and dispatches a tap
 * by the tag string of the FunctionInfo stored in the row view. Most rows first check the network
 * with SystemUtils.CheckNetworkState, write the chosen category into CampusNavGlobals and open a
 * child screen with startActivityForResult. The two toggle rows flip a global flag and close at
 * once with a matching result code. onActivityResult closes this screen with the child's positive
 * result code, so a child's action is passed on to whoever opened this list. queryDataHandler
 * drives a progress animation and opens PoiListActivity when loading ends.
 */
package pelralor.maps.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import pelralor.maps.CampusNavConsts;
import pelralor.maps.CampusNavGlobals;
import pelralor.maps.R;
import pelralor.maps.model.FunctionInfo;
import pelralor.maps.util.CategoryType;
import pelralor.maps.utils.DialogUtils;
import pelralor.maps.utils.Log;
import pelralor.maps.utils.SystemUtils;
import pelralor.maps.widget.BounceListView;
import pelralor.maps.widget.FunctionListAdapter;

/**
 * 选择更多功能列表画面
 */
public class MoreFunctionActivity extends CampusNavNoTitleActivity {
    private static final String TAG = MoreFunctionActivity.class.getName();
    
    private BounceListView lvMoreFunctionListView;                      //更多功能列表对象
    
    protected ImageView ivQueryProgress;    
    
    private Button btnReturn;                                           //画面返回按钮      
    
    protected Handler queryDataHandler;        
    
    protected void assignFunctionList() {
        // One click listener serves all rows and reads FunctionInfo from v.getTag(), so the
        // adapter has to tag each row view with its FunctionInfo or the cast fails.
        lvMoreFunctionListView.setAdapter(new FunctionListAdapter(this, 
                CampusNavGlobals.functions, new View.OnClickListener() {
                    
            @Override
            public void onClick(View v) {
                FunctionInfo selectedFunctionInfo = (FunctionInfo) v.getTag();
                // Each tag is compared with the constant on the left, so a null tag matches no
                // branch and the tap does nothing.
                if (CampusNavConsts.FUNCTION_TAG_CATEGORY_ORG.equals(selectedFunctionInfo.getTag())) {        //查询部门联系方式
                    // When CheckNetworkState returns false the branch body is skipped and this
                    // screen stays open.
                    if (SystemUtils.CheckNetworkState(MoreFunctionActivity.this)) {
                        // The category reaches the child through CampusNavGlobals instead of
                        // intent extras; ORG sets only categoryType and leaves categoryId as it
                        // was.
                        CampusNavGlobals.categoryType = CategoryType.ORG;
                        Intent poiListIntent = new Intent(MoreFunctionActivity.this, 
                            CategoryListActivity.class);
                        MoreFunctionActivity.this.startActivityForResult(poiListIntent, CampusNavConsts.REQ_CODE_POI_LIST);  
                    }                
                }
                else if (CampusNavConsts.FUNCTION_TAG_CATETORY_ATTRACTION.equals(selectedFunctionInfo.getTag())) {   //查询旅游景点
                    if (SystemUtils.CheckNetworkState(MoreFunctionActivity.this)) {
                        CampusNavGlobals.categoryType = CategoryType.ATTRACTION;
                        // ATTRACTION also sets categoryId to "scenery" before
                        // AttractionsListActivity opens.
                        CampusNavGlobals.categoryId = "scenery";
                        Intent poiListIntent = new Intent(MoreFunctionActivity.this, 
                            AttractionsListActivity.class);
                        MoreFunctionActivity.this.startActivityForResult(poiListIntent, CampusNavConsts.REQ_CODE_POI_LIST);  
                    }                    
                }
                else if (CampusNavConsts.FUNCTION_TAG_SYSTEM_SETTING.equals(selectedFunctionInfo.getTag())) {   //系统设置
                    CampusNavGlobals.locateAreaIndex = -1; //设置为无效值
                    Intent settingIntent = new Intent(MoreFunctionActivity.this, CampusNavSettingActivity.class);
                    // Settings open without a network check, unlike the list screens.
                    MoreFunctionActivity.this.startActivityForResult(settingIntent, CampusNavConsts.REQ_CODE_SETTING);  
                    
                }                                
                else if (CampusNavConsts.FUNCTION_TAG_USER_ADVICE.equals(selectedFunctionInfo.getTag())) {   //用户意见反馈
                    if (SystemUtils.CheckNetworkState(MoreFunctionActivity.this)) {
                        Intent adviceIntent = new Intent(MoreFunctionActivity.this, UserAdviceActivity.class);
                        MoreFunctionActivity.this.startActivityForResult(adviceIntent, CampusNavConsts.REQ_CODE_USERADVICE); 
                    }
                }
                else if (CampusNavConsts.FUNCTION_TAG_WIFI.equals(selectedFunctionInfo.getTag())) {   //查询WIFI
                    if (SystemUtils.CheckNetworkState(MoreFunctionActivity.this)) {
                        CampusNavGlobals.categoryType = CategoryType.WIFI;
                        CampusNavGlobals.categoryId = "wifi";
                        Intent poiListIntent = new Intent(MoreFunctionActivity.this, WifiListActivity.class);
                        // WIFI has its own request code, but onActivityResult treats every request
                        // code the same way.
                        MoreFunctionActivity.this.startActivityForResult(poiListIntent, CampusNavConsts.REQ_CODE_WIFI_LIST);  
                    }
                                        
                }
                else if ("3".equals(selectedFunctionInfo.getTag())) {   //通知公告
                    // This row is matched by the literal tag "3" rather than a CampusNavConsts
                    // constant, so the FunctionInfo data must carry exactly that string; no
                    // category globals are set for notices.
                    if (SystemUtils.CheckNetworkState(MoreFunctionActivity.this)) {
                        Intent noticeListIntent = new Intent(MoreFunctionActivity.this, NoticeListActivity.class);
                        MoreFunctionActivity.this.startActivityForResult(noticeListIntent, CampusNavConsts.REQ_CODE_NOTICE_LIST);
                    }
                }
                else if (CampusNavConsts.FUNCTION_TAG_WELCOME_BY_COLLEGE.equals(selectedFunctionInfo.getTag())) {   //查询学院介绍
                    if (SystemUtils.CheckNetworkState(MoreFunctionActivity.this)) {
                        CampusNavGlobals.categoryType = CategoryType.COLLEGE;
                        CampusNavGlobals.categoryId = "college";
                        Intent collegeListIntent = new Intent(MoreFunctionActivity.this, WelcomeCollegeListActivity.class);
                        MoreFunctionActivity.this.startActivityForResult(collegeListIntent, CampusNavConsts.REQ_CODE_WELCOME_COLLEGE_LIST);  
                    }
                                        
                }
                else if (CampusNavConsts.FUNCTION_TAG_WELCOME_BY_STUDENT.equals(selectedFunctionInfo.getTag())) {   //查询学生功能
                    // This uses the same category type and id as FUNCTION_TAG_WELCOME_BY_COLLEGE, but it
                    // opens the student screen with REQ_CODE_WELCOME_STUDENT.
                    if (SystemUtils.CheckNetworkState(MoreFunctionActivity.this)) {
                        CampusNavGlobals.categoryType = CategoryType.COLLEGE;
                        CampusNavGlobals.categoryId = "college";
                        Intent collegeListIntent = new Intent(MoreFunctionActivity.this, WelcomeStudentActivity.class);
                        MoreFunctionActivity.this.startActivityForResult(collegeListIntent, CampusNavConsts.REQ_CODE_WELCOME_STUDENT);  
                    }
                                        
                }
                
                else if (CampusNavConsts.FUNCTION_TAG_SIMULATOR_GPS.equals(selectedFunctionInfo.getTag())) {   //模拟定位
                    // This flips the flag, then returns RESULT_CODE_SIMULATION_MYLOCATION and closes without starting a
                    // child screen.
                    CampusNavGlobals.isSimulationMyLocation = !CampusNavGlobals.isSimulationMyLocation;
                    // The caller tells the two toggles apart only by this result code; the new
                    // flag value itself lives in CampusNavGlobals.
                    MoreFunctionActivity.this.setResult(CampusNavConsts.RESULT_CODE_SIMULATION_MYLOCATION);
                    MoreFunctionActivity.this.finish();  
                }
                else if (CampusNavConsts.FUNCTION_TAG_DISPLAY_GPS_COORDINATE.equals(selectedFunctionInfo.getTag())) { //切换GPS定位坐标显示
                    // This flips the flag, then returns RESULT_CODE_DISPLAY_GPS_COORDINATE and closes.
                    CampusNavGlobals.isDisplayGPSLocateCoordinate = !CampusNavGlobals.isDisplayGPSLocateCoordinate;
                    MoreFunctionActivity.this.setResult(CampusNavConsts.RESULT_CODE_DISPLAY_GPS_COORDINATE);
                    MoreFunctionActivity.this.finish();  
                }
                else if (CampusNavConsts.FUNCTION_TAG_HELP.equals(selectedFunctionInfo.getTag())) { //使用说明
                    // The help address is checked first. If the check fails, only a message on the
                    // application context appears and the screen stays open. Otherwise ACTION_VIEW
                    // hands the URI to whichever app handles it, with no result coming back.
                    if (!SystemUtils.checkUrlAvailability(CampusNavGlobals.URL_HELP)) {
                        DialogUtils.showMessage(MoreFunctionActivity.this.getApplicationContext(),
                                "使用说明地址无法打开");
                    }
                    else {
                        Uri uri_help = Uri.parse(CampusNavGlobals.URL_HELP);
                        MoreFunctionActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, uri_help));
                    }
                }
            }
        }));
    }
    
    /**
     * Message codes: MSG_LOAD_DATA_START shows and starts the progress animation. MSG_LOAD_DATA_END
     * stops it, hides it and opens PoiListActivity with REQ_CODE_POI_LIST.
     */
    protected void initHandler() {
        // Created on the main thread from onCreate, so its messages run there and may touch
        // ivQueryProgress directly; any exception, such as a drawable that is not an
        // AnimationDrawable, is logged and dropped.
        queryDataHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                try {                    
                    //通知开始执行任务
                    if (msg.what == CampusNavConsts.MSG_LOAD_DATA_START) {                   
                        ivQueryProgress.setVisibility(View.VISIBLE);                                    
                        AnimationDrawable ad =
                            (AnimationDrawable) ivQueryProgress.getDrawable();
                        ad.start();
                    }
                    
                    //通知结束执行任务
                    else if (msg.what == CampusNavConsts.MSG_LOAD_DATA_END) {       
                        AnimationDrawable ad =
                            (AnimationDrawable) ivQueryProgress.getDrawable();
                        ad.stop();                                      
                        
                        // The animation is stopped and hidden before PoiListActivity starts; that
                        // screen's result comes back through onActivityResult like the other child
                        // screens.
                        ivQueryProgress.setVisibility(View.GONE);
                        
                        //启动查询地理位置列表对象
                        Intent poiListIntent = new Intent(MoreFunctionActivity.this, PoiListActivity.class);
                        MoreFunctionActivity.this.startActivityForResult(poiListIntent, CampusNavConsts.REQ_CODE_POI_LIST);
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage(), e);
                }
            }
        };
    }
    
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must run before the findViewById calls below, which would otherwise
        // return null.
        setContentView(R.layout.morefunction_list);
        
        //获取更多功能列表对象指针
        lvMoreFunctionListView = (BounceListView) findViewById(R.id.lvMoreFunctionList);
        
        ivQueryProgress = (ImageView) findViewById(R.id.ivQueryProgress);
        
        //返回按钮，退出当前画面
        btnReturn = (Button) findViewById(R.id.btnReturn);
        btnReturn.setOnClickListener(new View.OnClickListener() {                
            @Override
            public void onClick(View v) {  
                // RESULT_CODE_UNDEFINE means the user went back without choosing anything.
                // onActivityResult does not pass it upward.
                MoreFunctionActivity.this.setResult(CampusNavConsts.RESULT_CODE_UNDEFINE);
                MoreFunctionActivity.this.finish();
            }
        });
        
        // initHandler runs before assignFunctionList, so queryDataHandler exists before any row
        // can be tapped.
        initHandler();
        
        assignFunctionList();
    }
    
    //子画面返回后的处理
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Android's RESULT_CANCELED is 0 and RESULT_OK is -1, so a child closed with the back key
        // or with RESULT_OK leaves this list open; any positive custom code from a child becomes
        // this screen's own result and closes it.
        super.onActivityResult(requestCode, resultCode, data);
        //只要有操作，就退出画面，返回到主画面来
        if (resultCode > 0 && resultCode != CampusNavConsts.RESULT_CODE_UNDEFINE) {            
            MoreFunctionActivity.this.setResult(resultCode);
            MoreFunctionActivity.this.finish();
        } 
    }
}
