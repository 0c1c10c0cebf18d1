/*
 * Shows detail rows for Wi-Fi points taken from a Group of MapPointObject, filling seven text
 * views per row from the item's name, campus, tel, AP type, getmOrg value and SSID. The group is
 * typed loosely but getView casts each entry to WifiItem, so only groups holding WifiItem objects
 * can be displayed. Recycled rows keep the shared click listener set at inflation, and each bind
 * overwrites every field and the tag.
 */
package pelralor.maps.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import pelralor.maps.R;
import pelralor.maps.model.Group;
import pelralor.maps.model.MapPointObject;
import pelralor.maps.model.WifiItem;
import pelralor.maps.utils.DisplayUtils;

/**
 * wifi详细信息页面的Adapter
 *
 */
public class WifiDetailListAdapter extends BaseAdapter {

    private Context mContext;
    private Group<? extends MapPointObject> mMapPointObjects;
    private LayoutInflater mInflater;
    private View.OnClickListener mOnItemSelect;
    
    public WifiDetailListAdapter(Context pContext, Group<? extends MapPointObject> pObjects, 
    		View.OnClickListener pOnItemSelect){
        mContext = pContext;
        mMapPointObjects = pObjects;
        mInflater = LayoutInflater.from(mContext);
        mOnItemSelect = pOnItemSelect;
    }
    
	public int getCount() {
		return mMapPointObjects.size();
	}

	public Object getItem(int position) {
		return mMapPointObjects.get(position);
	}

	public long getItemId(int position) {
		return position; 
	}

	public View getView(int position, View convertView, ViewGroup parent) {
        // Any entry that is not a WifiItem makes this cast throw ClassCastException before a row
        // is built.
        WifiItem wifiItem = (WifiItem)mMapPointObjects.get(position);
        if (convertView == null) {
        	convertView = mInflater.inflate(R.layout.wifi_detail_item, null);
        	// 绑定点击事件
        	convertView.setOnClickListener(mOnItemSelect);
        }
        // All seven views are looked up again on every bind; none is cached on the row.
        TextView tvWifiName = (TextView)convertView.findViewById(R.id.tvWifiDetail_Name);
        TextView tvWifiName2 = (TextView)convertView.findViewById(R.id.tvWifiDetail_Name2);
        TextView tvWifiCampus = (TextView)convertView.findViewById(R.id.tvWifiDetail_Campus);
        TextView tvWifiTel = (TextView)convertView.findViewById(R.id.tvWifiDetail_Tel);
        TextView tvWifiApType = (TextView)convertView.findViewById(R.id.tvWifiDetail_ApType);
        TextView tvWifiMOrg = (TextView)convertView.findViewById(R.id.tvWifiDetail_MOrg);
        TextView tvWifiSSID = (TextView)convertView.findViewById(R.id.tvWifiDetail_SSID);
        tvWifiName.setText(DisplayUtils.getDisplayText(wifiItem.getName()));
        // The same name is written to two separate views of the layout.
        tvWifiName2.setText(DisplayUtils.getDisplayText(wifiItem.getName()));
        tvWifiCampus.setText(DisplayUtils.getDisplayText(wifiItem.getCampus()));
        tvWifiTel.setText(DisplayUtils.getDisplayText(wifiItem.getTel()));
        tvWifiApType.setText(DisplayUtils.getDisplayText(wifiItem.getApType()));
        tvWifiMOrg.setText(DisplayUtils.getDisplayText(wifiItem.getmOrg()));
        tvWifiSSID.setText(DisplayUtils.getDisplayText(wifiItem.getSsid()));
        // The tag is the WifiItem itself, letting the click listener read every field of the
        // clicked entry.
        convertView.setTag(wifiItem);
        
        return convertView;
	}
}
