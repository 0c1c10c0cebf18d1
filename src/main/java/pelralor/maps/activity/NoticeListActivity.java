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
import pelralor.maps.model.NoticeItem;
import pelralor.maps.network.InterfaceUtils;
import pelralor.maps.utils.DialogUtils;
import pelralor.maps.utils.Log;
import pelralor.maps.widget.BounceListView;
import pelralor.maps.widget.NoticeListAdapter;

/**
 * 公告列表画面
 */
public class NoticeListActivity extends CampusNavNoTitleActivity {
    private static final String TAG = NoticeListActivity.class.getName();
    
    private BounceListView lvNoticeList;                                    //公告列表对象
    
    private Button btnReturn;                                           //画面返回按钮    
    
    protected ImageView ivQueryProgress;                                //公告查询进度状态
    
    protected Handler queryNoticesHandler;
    
    protected Handler queryDataHandler;        
    
    /**
     * Each row's view tag is a NoticeItem. A notice without geometry opens the detail screen and
     * this list stays open. A notice with geometry is stored globally, and the list closes with
     * RESULT_CODE_NOTICE_LIST_NEED_INIT.
     */
    protected void assignNoticeList() {
        lvNoticeList.setAdapter(new NoticeListAdapter(this, CampusNavGlobals.notices, new View.OnClickListener() {            
            @Override
            public void onClick(View v) {   
                NoticeItem selectedNotice = (NoticeItem) v.getTag();
                if (selectedNotice.getGeometry() == null) {             //坐标点没有空值才能进行定位查询
                    DialogUtils.showMessage(NoticeListActivity.this,
                            NoticeListActivity.this.getString(R.string.msg_undefine_geometry_info));
                    //明细画面从全局变量读取当前公告
                    CampusNavGlobals.currentSelectNotice = selectedNotice;
                    Intent poiDetailIntent = new Intent(NoticeListActivity.this, NoticeDetailActivity.class);
                    startActivity(poiDetailIntent);
                }
                else {                
                    // The caller reads the chosen notice from this global after receiving
                    // RESULT_CODE_NOTICE_LIST_NEED_INIT.
                    CampusNavGlobals.currentSelectNotice = selectedNotice;
                    //返回到主函数进行处理
                    NoticeListActivity.this.setResult(CampusNavConsts.RESULT_CODE_NOTICE_LIST_NEED_INIT);               
                    NoticeListActivity.this.finish();
                }                
            }
        }));
    }
    
    /**
     * Message codes: MSG_QUERY_NOTICE starts the notice query with this handler,
     * MSG_LOAD_NOTICE_START shows and starts the progress animation, and MSG_LOAD_NOTICE_END hides
     * it and fills the list.
     */
    protected void initHandler() {
        queryNoticesHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                try {                    
                    // The same handler is passed to the query thread, so this handler keeps
                    // receiving messages after the query starts.
                    if (msg.what == CampusNavConsts.MSG_QUERY_NOTICE) {                        
                        InterfaceUtils.threadQueryNotice(NoticeListActivity.this, queryNoticesHandler);
                    }
                    //通知开始执行任务
                    else if (msg.what == CampusNavConsts.MSG_LOAD_NOTICE_START) {                   
                        ivQueryProgress.setVisibility(View.VISIBLE);                                    
                        AnimationDrawable ad =
                            (AnimationDrawable) ivQueryProgress.getDrawable();
                        ad.start();
                    }
                    
                    //通知结束执行任务
                    else if (msg.what == CampusNavConsts.MSG_LOAD_NOTICE_END) {       
                        // The list is bound only here, so the adapter uses
                        // CampusNavGlobals.notices as it stands when MSG_LOAD_NOTICE_END arrives.
                        AnimationDrawable ad =
                            (AnimationDrawable) ivQueryProgress.getDrawable();
                        ad.stop();                                      
                        
                        ivQueryProgress.setVisibility(View.GONE);
                        
                        //设置公告列表数据                        
                        assignNoticeList();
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
        setContentView(R.layout.notice_list);
        
        //获取公告列表对象指针
        lvNoticeList = (BounceListView) findViewById(R.id.lvNoticeList);
        
        ivQueryProgress = (ImageView) findViewById(R.id.ivQueryProgress);
        
        //返回按钮，退出当前画面
        btnReturn = (Button) findViewById(R.id.btnReturn);
        btnReturn.setOnClickListener(new View.OnClickListener() {                
            @Override
            public void onClick(View v) {  
                // RESULT_CODE_UNDEFINE means the user went back without choosing a notice.
                NoticeListActivity.this.setResult(CampusNavConsts.RESULT_CODE_UNDEFINE);
                NoticeListActivity.this.finish();
            }
        });
                
        // The handler must exist before the query message below is sent. That message runs after
        // onCreate returns.
        initHandler();
        
        //执行公告查询
        queryNoticesHandler.sendEmptyMessage(CampusNavConsts.MSG_QUERY_NOTICE);   
    }    
}
