/*
 * Runs an attractions query in the background, then lists the results. onCreate binds the views,
 * builds the shared handler and posts MSG_QUERY_ATTRACTIONS to it. That message hands the same
 * handler to InterfaceUtils.threadQueryAttractions, and the START and END cases toggle the
 * progress animation and bind the list.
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
import pelralor.maps.model.PoiItem;
import pelralor.maps.network.InterfaceUtils;
import pelralor.maps.utils.DialogUtils;
import pelralor.maps.utils.Log;
import pelralor.maps.widget.BounceListView;
import pelralor.maps.widget.MapPointObjectListAdapter;

/**
 * Lists attractions from CampusNavGlobals.mapPointObjects. Returns RESULT_CODE_POI_LIST_NEED_INIT
 * with the selection stored globally, or RESULT_CODE_UNDEFINE when closed with the return button.
 */
public class AttractionsListActivity extends CampusNavNoTitleActivity {

	private final static String TAG = AttractionsListActivity.class.getName();
	
	/**
	 * Static, so every instance shares it and each initHandler call replaces it.
	 */
	protected static Handler queryAttractionHandler = null;
	private BounceListView lvSearchResults;
	private Button btnReturn;
	protected ImageView ivQueryProgress;

	/**
	 * Binds whatever CampusNavGlobals.mapPointObjects holds at call time; each row's tag is cast
	 * to PoiItem, so rows must carry one.
	 */
	protected void assignAttractionList() {
		lvSearchResults.setAdapter(new MapPointObjectListAdapter(this, CampusNavGlobals.mapPointObjects, new View.OnClickListener() {
			public void onClick(View v) {
				PoiItem poiItem = (PoiItem) v.getTag();
				// The detail screen and the caller both read the selection from this global.
				CampusNavGlobals.currentSelectedMapPointObject = poiItem;
				// Without geometry this list stays open, shows a message and opens the detail
				// screen; with geometry it finishes and hands NEED_INIT to the caller.
				if (poiItem.getGeometry() == null) {
					DialogUtils.showMessage(AttractionsListActivity.this, getString(R.string.msg_undefine_geometry_info));
					Intent intent = new Intent(AttractionsListActivity.this, PoiDetailActivity.class);
					startActivity(intent);
				} else {
					AttractionsListActivity.this.setResult(CampusNavConsts.RESULT_CODE_POI_LIST_NEED_INIT);
					AttractionsListActivity.this.finish();
				}
			}
		}));
	}
	
	protected void initHandler() {
		// MSG_QUERY_ATTRACTIONS starts the background query, MSG_LOAD_ATTRACTIONS_START shows the
		// progress animation, MSG_LOAD_ATTRACTIONS_END hides it and binds
		// the result. ivQueryProgress must hold an AnimationDrawable.
		queryAttractionHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Any failure here, such as a ClassCastException when the progress drawable isn't
				// an AnimationDrawable, is logged and dropped so the handler keeps serving later
				// messages.
				try{
					if (msg.what == CampusNavConsts.MSG_QUERY_ATTRACTIONS) {
						InterfaceUtils.threadQueryAttractions(AttractionsListActivity.this, queryAttractionHandler);
					} else if (msg.what == CampusNavConsts.MSG_LOAD_ATTRACTIONS_START) {
						ivQueryProgress.setVisibility(View.VISIBLE);
						AnimationDrawable ad = (AnimationDrawable) ivQueryProgress.getDrawable();
						ad.start();
					} else if (msg.what == CampusNavConsts.MSG_LOAD_ATTRACTIONS_END) {
						AnimationDrawable ad = (AnimationDrawable) ivQueryProgress.getDrawable();
						ad.stop();
						ivQueryProgress.setVisibility(View.GONE);
						
						//->assign attraction list to UI after query completed.
						assignAttractionList();
					}
				}catch(Exception e){
					Log.e(TAG, e.getMessage(), e);
				}
			}
		};
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.attraction_list);

		lvSearchResults = (BounceListView) findViewById(R.id.lvSearchResults);
		btnReturn = (Button) findViewById(R.id.btnReturn);
		ivQueryProgress = (ImageView)findViewById(R.id.ivQueryProgress);
		
		btnReturn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AttractionsListActivity.this.setResult(CampusNavConsts.RESULT_CODE_UNDEFINE);
				AttractionsListActivity.this.finish();
			}
		});
		
		// The handler must exist before the first send; the message is queued on the UI thread's
		// looper, so the query starts only after onCreate returns.
		initHandler();
		queryAttractionHandler.sendEmptyMessage(CampusNavConsts.MSG_QUERY_ATTRACTIONS);
	}
}
