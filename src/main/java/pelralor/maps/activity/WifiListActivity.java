/*
 * Lists Wi-Fi items and lets the user pick one to show on the map. onCreate wires the views and
 * sends MSG_QUERY_WIFI to a handler, which runs InterfaceUtils.threadQueryWifi.
 * MSG_LOAD_WIFI_START and MSG_LOAD_WIFI_END show and hide a progress animation, and END binds
 * CampusNavGlobals.mapPointObjects to the list. Picking an item that has geometry stores it as the
 * current selection and returns RESULT_CODE_POI_LIST_NEED_INIT to the caller.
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
import pelralor.maps.model.WifiItem;
import pelralor.maps.network.InterfaceUtils;
import pelralor.maps.utils.DialogUtils;
import pelralor.maps.utils.Log;
import pelralor.maps.widget.BounceListView;
import pelralor.maps.widget.MapPointObjectListAdapter;

public class WifiListActivity extends CampusNavNoTitleActivity {
	private static final String TAG = WifiListActivity.class.getName();
	
	private BounceListView lvSearchResults;
	private Button btnReturn;
	
	/**
	 * Static and shared across instances; initHandler replaces it on every onCreate, so it always
	 * points at the handler of the newest activity.
	 */
	protected static Handler queryWifiHandler;
	protected ImageView ivQueryProgress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wifi_list);

		lvSearchResults = (BounceListView) findViewById(R.id.lvSearchResults);
		btnReturn = (Button) findViewById(R.id.btnReturn);
		ivQueryProgress = (ImageView) findViewById(R.id.ivQueryProgress);
		
		btnReturn.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				// The return button always reports RESULT_CODE_UNDEFINE, whether or not the query
				// finished.
				setResult(CampusNavConsts.RESULT_CODE_UNDEFINE);
				finish();
			}
		});

		initHandler();
		// start the wifi list query
		queryWifiHandler.sendEmptyMessage(CampusNavConsts.MSG_QUERY_WIFI);
	}

	protected void assignWifiList() {
		MapPointObjectListAdapter listAdapter = new MapPointObjectListAdapter(this,
				CampusNavGlobals.mapPointObjects, new View.OnClickListener() {

					public void onClick(View v) {
				        // Each row's tag must be a WifiItem; any other tag throws
				        // ClassCastException, and a null tag throws NullPointerException on the
				        // next line.
				        WifiItem wifiItem = (WifiItem)v.getTag();
				        // With no geometry, a message is shown and PoiDetailActivity is started
				        // with no extras while this activity stays open.
				        if (wifiItem.getGeometry() == null) {
				            DialogUtils.showMessage(WifiListActivity.this, 
				            		WifiListActivity.this.getString(R.string.msg_undefine_geometry_info));
				            
				            Intent intent = new Intent(WifiListActivity.this, PoiDetailActivity.class);
				            
				            startActivity(intent);
				        } else {
				            // The selection travels through this global rather than through the
				            // result, since setResult here carries only a code.
				            CampusNavGlobals.currentSelectedMapPointObject = wifiItem;
				            WifiListActivity.this.setResult(CampusNavConsts.RESULT_CODE_POI_LIST_NEED_INIT);
				            WifiListActivity.this.finish();				            
				        }
					}
				});

		lvSearchResults.setAdapter(listAdapter);
	}

	protected void initHandler() {
		queryWifiHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				try {
					if (msg.what == CampusNavConsts.MSG_QUERY_WIFI) {
						// Hands this handler to the query along with the activity; unlike the
						// detail screen, no owner id is sent.
						InterfaceUtils.threadQueryWifi(WifiListActivity.this, queryWifiHandler);
					} else if (msg.what == CampusNavConsts.MSG_LOAD_WIFI_START) {
						// show progress animation
						ivQueryProgress.setVisibility(View.VISIBLE);
						AnimationDrawable ad = (AnimationDrawable) ivQueryProgress.getDrawable();
						ad.start();
					} else if (msg.what == CampusNavConsts.MSG_LOAD_WIFI_END) {
						// query finished: hide progress and show results
						AnimationDrawable ad = (AnimationDrawable) ivQueryProgress.getDrawable();
						ad.stop();
						ivQueryProgress.setVisibility(View.GONE);
						// Reads mapPointObjects at this moment, so the list reflects whatever the
						// global holds when END arrives.
						assignWifiList();
					}

				} catch (Exception ex) {
					// Exceptions, including a progress image that is not an AnimationDrawable, are
					// logged and not rethrown.
					Log.e(TAG, ex.getMessage(), ex);
				}
			}
		};
	}
}
