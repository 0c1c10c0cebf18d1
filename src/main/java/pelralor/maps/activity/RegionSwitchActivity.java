/*
 * Lists campus names and returns the tapped one's position to the caller through a shared global
 * rather than intent extras. Pressing back sets no result and leaves locateAreaIndex unchanged.
 */
package pelralor.maps.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import pelralor.maps.CampusNavConsts;
import pelralor.maps.CampusNavGlobals;
import pelralor.maps.R;
import pelralor.maps.model.AreaInfo;
import pelralor.maps.utils.ConfigUtils;

import java.util.ArrayList;

/**
 * 区域切换画面：选择的校区序号存入CampusNavGlobals.locateAreaIndex，返回71
 */
public class RegionSwitchActivity extends CampusNavNoTitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.regionswitch);

        // 服务器没有提供校区时，使用配置的校区
        if (CampusNavGlobals.areas == null) {
            // Once stored here, the configured list is reused on later openings until something
            // else replaces the global.
            CampusNavGlobals.areas = ConfigUtils.getAreas(this);
        }
        ArrayList<String> areaNames = new ArrayList<String>();
        for (AreaInfo area : CampusNavGlobals.areas) {
            areaNames.add(area.getAreaName());
        }

        ListView lvAreas = (ListView) findViewById(R.id.lvAreas);
        lvAreas.setAdapter(new ArrayAdapter<String>(this, R.layout.area_list_item, R.id.tvItemArea, areaNames));
        lvAreas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position matches the index in areas because the adapter was built in the
                // same order, so tapping the third row stores 2.
                CampusNavGlobals.locateAreaIndex = position;
                setResult(CampusNavConsts.RESULT_CODE_SETTING);
                finish();
            }
        });
    }
}
