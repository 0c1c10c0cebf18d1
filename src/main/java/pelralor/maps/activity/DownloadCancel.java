/*
 * Offers two buttons: one raises a shared static cancel flag and closes, the other only closes.
 * The flag in CampusNavGlobals is the only link between this screen and the download work, since
 * no result or intent data is set.
 */
package pelralor.maps.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import pelralor.maps.CampusNavGlobals;
import pelralor.maps.R;

/**
 * 地图包下载通知打开的画面：取消下载，或关闭本画面
 */
public class DownloadCancel extends CampusNavNoTitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.downloadcancel);

        // 取消下载：下载线程读取该标志后停止
        Button btnCancel = (Button) findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CampusNavGlobals.isCancelDownloadMapData = true;
                finish();
            }
        });

        Button btnClose = (Button) findViewById(R.id.btnClose);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves the flag alone, so any running download carries on.
                finish();
            }
        });
    }
}
