/*
 * Lets the user pick a route start or end point from search results. onCreate reads the search
 * text, zoom level and pick kind from the intent extras, runs InterfaceUtils.search and binds
 * CampusNavGlobals.mapPointObjects to the list. Tapping a result with geometry projects it with
 * Projection3D at that zoom, stores the point and name as the way start or end in CampusNavGlobals
 * and closes with a matching result code. A result without geometry opens its detail screen
 * instead.
 */
package pelralor.maps.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import pelralor.maps.CampusNavConsts;
import pelralor.maps.CampusNavGlobals;
import pelralor.maps.R;
import pelralor.maps.model.PoiItem;
import pelralor.maps.network.InterfaceUtils;
import pelralor.maps.util.MapPoint;
import pelralor.maps.util.Projection3D;
import pelralor.maps.utils.DialogUtils;
import pelralor.maps.utils.Log;
import pelralor.maps.widget.BounceListView;
import pelralor.maps.widget.MapPointObjectListAdapter;

import org.osmdroid.util.GeoPoint;

/**
 * 路线起点/终点的地点选择列表画面
 */
public class PickPoiListActivity extends CampusNavNoTitleActivity {
    /**
     * Extras keys the caller must fill; PARAM_PICK_KIND and PARAM_SEARCH_TEXT are read with
     * getString and PARAM_ZOOM_LEVEL with getInt.
     */
    public final static String PARAM_SEARCH_TEXT = "SEARCH_TEXT";
    public final static String PARAM_ZOOM_LEVEL = "ZOOM_LEVEL";
    public final static String PARAM_PICK_KIND = "PICK_KIND";
    
    /**
     * Pick kinds are strings; an int stored under PARAM_PICK_KIND reads back as null from
     * getString, which shows neither prompt and makes a tap set the end point.
     */
    public static final String PICK_KIND_START = "1";
    public static final String PICK_KIND_END = "2";
    
    protected String searchText;
    protected int zoomLevel;
    protected String pickKind;
    
    private BounceListView lvSearchResults;             //查询结果列表
    private Button btnReturn;                       //返回按钮
    
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Bundle extras = getIntent().getExtras();    
        //获取查询的关键字、地图放大级别和选择的哪一个地点（开始点或结束点）
        pickKind = extras.getString(PARAM_PICK_KIND);
        searchText = extras.getString(PARAM_SEARCH_TEXT);
        // getInt returns 0 when the caller gave no zoom level, and 0 is then used for the
        // projection.
        zoomLevel = extras.getInt(PARAM_ZOOM_LEVEL);
        
        // The search runs before the list is built; the adapter below takes
        // CampusNavGlobals.mapPointObjects as it stands once this call returns.
        InterfaceUtils.search(searchText, PickPoiListActivity.this);
                
        Log.v("PickKind=" + pickKind + ", searchText=" + searchText + ", zoomLevel=" + zoomLevel);
        
        setContentView(R.layout.pickpoi_list);
        
        //获取搜索结果列表对象指针
        lvSearchResults = (BounceListView) findViewById(R.id.lvSearchResults);
        //返回按钮
        btnReturn = (Button) findViewById(R.id.btnReturn);
        //查询结果文本标题
        TextView prompt = (TextView) findViewById(R.id.lblSearchResult);
        // Only the two known kinds change the prompt; any other value keeps the label text from
        // the layout.
        if (PICK_KIND_START.equals(pickKind)) {
            prompt.setText("请选择起点位置");
        }
        
        if (PICK_KIND_END.equals(pickKind)) {
            prompt.setText("请选择终点位置");
        }
        
        //返回按钮，退出当前画面
        btnReturn.setOnClickListener(new View.OnClickListener() {                
            @Override
            public void onClick(View v) {   
                // Going back returns RESULT_CODE_UNDEFINE so the caller can tell that no point was
                // picked.
                PickPoiListActivity.this.setResult(CampusNavConsts.RESULT_CODE_UNDEFINE);
                PickPoiListActivity.this.finish();
            }
        });
        
        //注册列表的点击事件
        lvSearchResults.setAdapter(new MapPointObjectListAdapter(this, CampusNavGlobals.mapPointObjects, new View.OnClickListener() {
            @Override 
            public void onClick(View v) {        
                PoiItem selectedPoiItem = (PoiItem) v.getTag();
                if (selectedPoiItem.getGeometry() == null) {             //坐标点没有空值才能进行定位查询
                    // The item is stored globally for the detail screen, which starts with no
                    // extras; this list stays open so another result can be picked.
                    CampusNavGlobals.currentSelectedMapPointObject = selectedPoiItem;
                    DialogUtils.showMessage(PickPoiListActivity.this,
                            PickPoiListActivity.this.getString(R.string.msg_undefine_geometry_info));
                    Intent poiDetailIntent = new Intent(PickPoiListActivity.this, PoiDetailActivity.class);
                    startActivity(poiDetailIntent);
                }
                else {                
                    //地图3D矩阵坐标
                    MapPoint poiPoint = Projection3D.geoToGeo3D(
                            selectedPoiItem.getGeometry(), zoomLevel);
                    //转换为地图坐标对象
                    GeoPoint gpoiPoint = new GeoPoint(
                            poiPoint.getY().doubleValue(),
                            poiPoint.getX().doubleValue());
                    
                    // The projected point gives Y as latitude and X as longitude for GeoPoint.
                    // PICK_KIND_START sets the start point and returns RESULT_CODE_PICKPOI_LIST_START. Any
                    // other kind sets the end point and returns RESULT_CODE_PICKPOI_LIST_END.
                    if (PICK_KIND_START.equals(pickKind)) {
                        CampusNavGlobals.wayStartPoint = gpoiPoint; 
                        CampusNavGlobals.wayStartText = selectedPoiItem.getName();
                        PickPoiListActivity.this.setResult(CampusNavConsts.RESULT_CODE_PICKPOI_LIST_START);
                    }
                    else {
                        CampusNavGlobals.wayEndPoint = gpoiPoint;
                        CampusNavGlobals.wayEndText = selectedPoiItem.getName();
                        PickPoiListActivity.this.setResult(CampusNavConsts.RESULT_CODE_PICKPOI_LIST_END);
                    }
                    
                    // Finishing after setResult delivers the start or end code to the caller, and
                    // the chosen point and name are left in CampusNavGlobals.
                    PickPoiListActivity.this.finish();
                }
            }
        })); 
    }

}
