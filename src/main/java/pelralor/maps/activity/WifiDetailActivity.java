/*
 * Shows the Wi-Fi details for the map point currently selected in CampusNavGlobals. onCreate wires
 * the views and sends MSG_QUERY_WIFI_DETAIL to a handler, which starts
 * InterfaceUtils.threadQueryWifiDetail with that point's id. MSG_LOAD_WIFI_DETAIL_START and
 * MSG_LOAD_WIFI_DETAIL_END then show and hide a progress animation, and END fills the list from
 * CampusNavGlobals.wifiDetails.
 */
package pelralor.maps.activity;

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
import pelralor.maps.network.InterfaceUtils;
import pelralor.maps.utils.Log;
import pelralor.maps.widget.BounceListView;
import pelralor.maps.widget.WifiDetailListAdapter;

public class WifiDetailActivity extends CampusNavNoTitleActivity {
	private static final String TAG = WifiDetailActivity.class.getName();
	
	private BounceListView lvSearchResults;
	private Button btnReturn;
	
	/**
	 * Static, so all instances share it; each initHandler call replaces it with a handler bound to
	 * the newest activity.
	 */
	protected static Handler queryWifiHandler;
	protected ImageView ivQueryProgress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wifi_detail);

		lvSearchResults = (BounceListView) findViewById(R.id.lvSearchResults);
		btnReturn = (Button) findViewById(R.id.btnReturn);
		ivQueryProgress = (ImageView) findViewById(R.id.ivQueryProgress);
		
		btnReturn.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				setResult(CampusNavConsts.RESULT_CODE_UNDEFINE);
				finish();
			}
		});

		// Must run before the send below, which reads this static field and would throw
		// NullPointerException if it were unset.
		initHandler();
		// start the wifi detail query
		queryWifiHandler.sendEmptyMessage(CampusNavConsts.MSG_QUERY_WIFI_DETAIL);
	}

	protected void assignWifiList() {
		WifiDetailListAdapter listAdapter = new WifiDetailListAdapter(this,
				CampusNavGlobals.wifiDetails, new View.OnClickListener() {

					public void onClick(View v) {
					}
				});

		lvSearchResults.setAdapter(listAdapter);
	}

	protected void initHandler() {
		// Created on the UI thread during onCreate, so the no-argument Handler uses that thread's
		// Looper and handleMessage can touch views.
		queryWifiHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				try {
					if (msg.what == CampusNavConsts.MSG_QUERY_WIFI_DETAIL) {
						// Throws NullPointerException, caught below, if no map point is selected;
						// the same handler is passed along with the id.
						String ownerId = CampusNavGlobals.currentSelectedMapPointObject.getId();
						InterfaceUtils.threadQueryWifiDetail(WifiDetailActivity.this, ownerId, queryWifiHandler);
					} else if (msg.what == CampusNavConsts.MSG_LOAD_WIFI_DETAIL_START) {
						// show progress animation
						ivQueryProgress.setVisibility(View.VISIBLE);
						AnimationDrawable ad = (AnimationDrawable) ivQueryProgress.getDrawable();
						ad.start();
					} else if (msg.what == CampusNavConsts.MSG_LOAD_WIFI_DETAIL_END) {
						// query finished: hide progress and show results
						AnimationDrawable ad = (AnimationDrawable) ivQueryProgress.getDrawable();
						ad.stop();
						ivQueryProgress.setVisibility(View.GONE);
						// Binds whatever CampusNavGlobals.wifiDetails holds at the moment END
						// arrives.
						assignWifiList();
					}

				} catch (Exception ex) {
					// Any failure, such as a progress drawable that is not an AnimationDrawable,
					// is logged and not rethrown.
					Log.e(TAG, ex.getMessage(), ex);
				}
			}
		};
	}
}
