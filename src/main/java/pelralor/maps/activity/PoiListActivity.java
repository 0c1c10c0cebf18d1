/*
 * Lists CampusNavGlobals.mapPointObjects and reports the user's choice through the activity
 * result. A tapped row's tag is stored in CampusNavGlobals.currentSelectedMapPointObject. A point
 * with geometry closes the list with RESULT_CODE_POI_LIST. A point without geometry keeps the list
 * open, shows a message and opens PoiDetailActivity. The return button closes with
 * RESULT_CODE_UNDEFINE.
 */
package pelralor.maps.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import pelralor.maps.CampusNavConsts;
import pelralor.maps.CampusNavGlobals;
import pelralor.maps.R;
import pelralor.maps.model.MapPointObject;
import pelralor.maps.utils.DialogUtils;
import pelralor.maps.widget.BounceListView;
import pelralor.maps.widget.MapPointObjectListAdapter;

/**
 * 搜索Poi列表Activity
 */
public class PoiListActivity extends CampusNavNoTitleActivity {

    private BounceListView lvSearchResults;

    private Button btnReturn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.poi_list);

        lvSearchResults = (BounceListView) findViewById(R.id.lvSearchResults);
        btnReturn = (Button) findViewById(R.id.btnReturn);

        btnReturn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // return back to first menu
                PoiListActivity.this.setResult(CampusNavConsts.RESULT_CODE_UNDEFINE);
                PoiListActivity.this.finish();
            }
        });

        // The adapter reads the global list when it is bound, so the list must be filled before
        // this activity starts.
        lvSearchResults.setAdapter(new MapPointObjectListAdapter(this,
                CampusNavGlobals.mapPointObjects, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 获取单击的PoiItem信息，保存到当前选中对象变量中
                        MapPointObject poiItem = (MapPointObject) v.getTag();
                        CampusNavGlobals.currentSelectedMapPointObject = poiItem;
                        // With no geometry the list stays open: a message is shown and
                        // PoiDetailActivity starts, reading the selection just stored in the
                        // global.
                        if (poiItem.getGeometry() == null) {
                            DialogUtils.showMessage(PoiListActivity.this,
                                    getString(R.string.msg_undefine_geometry_info));
                            Intent intent = new Intent(PoiListActivity.this, PoiDetailActivity.class);
                            startActivity(intent);
                        } else {
                            // set result to return to first menu
                            PoiListActivity.this.setResult(CampusNavConsts.RESULT_CODE_POI_LIST);
                            PoiListActivity.this.finish();
                        }
                    }
                }));
    }

}
