/*
 * Shows the notice stored in CampusNavGlobals.currentSelectNotice, which NoticeListActivity sets
 * before starting this screen, filling title, address, content, participant and time through
 * DisplayUtils; with no notice stored it closes, and the return button simply finishes.
 */
package pelralor.maps.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import pelralor.maps.CampusNavGlobals;
import pelralor.maps.R;
import pelralor.maps.model.NoticeItem;
import pelralor.maps.utils.DisplayUtils;

/**
 * 公告明细画面
 */
public class NoticeDetailActivity extends CampusNavNoTitleActivity {
    private TextView mNoticeTitle;                           //公告标题
    private TextView mAddress;                               //公告地址
    private TextView mParticipant;                       //公告对象
    private TextView mTime;                           //公告时间
    private TextView mIntro;                         //公告内容
    
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_detail);
        
        mNoticeTitle = (TextView) findViewById(R.id.tvNotice_Title);
        mAddress = (TextView) findViewById(R.id.tvNoticeDetail_Address);
        mIntro = (TextView) findViewById(R.id.tvNoticeDetail_Intro);
        mParticipant = (TextView) findViewById(R.id.tvNoticeDetail_Participant);
        mTime = (TextView) findViewById(R.id.tvNoticeDetail_Time);
                
        // The global is read once in onCreate; a later change to it does not refresh these views.
        NoticeItem notice = CampusNavGlobals.currentSelectNotice;
        if (notice != null) {
            mNoticeTitle.setText(DisplayUtils.getDisplayText(notice.getTitle()));
            mAddress.setText(DisplayUtils.getDisplayText(notice.getAddress()));
            mIntro.setText(DisplayUtils.getDisplayText(notice.getContent()));
            mParticipant.setText(DisplayUtils.getDisplayText(notice.getParticipant()));
            // The time is formatted with getDiaplayTime, while every other field goes through
            // getDisplayText.
            mTime.setText(DisplayUtils.getDiaplayTime(notice.getTime()));
        }
        else {
            // finish() does not end onCreate, so the return button below is still wired; the
            // screen closes after onCreate returns.
            finish();
        }
        
        //返回按钮，退出当前画面
        Button btnReturn = (Button) findViewById(R.id.btnReturn);
        btnReturn.setOnClickListener(new View.OnClickListener() {                
            @Override
            public void onClick(View v) {                
                finish();
            }
        });
    }
}
