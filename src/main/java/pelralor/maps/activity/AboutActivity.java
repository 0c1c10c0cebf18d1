/*
 * Shows a static screen from a layout resource whose only action is a return button that closes
 * it.
 */
package pelralor.maps.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import pelralor.maps.R;

/**
 * 关于画面：产品名称、版本及主页
 */
public class AboutActivity extends CampusNavNoTitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.abort);

        //返回按钮，退出当前画面
        Button btnReturn = (Button) findViewById(R.id.btnReturn);
        btnReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without setting a result, so the starting activity sees the default
                // canceled result.
                finish();
            }
        });
    }
}
