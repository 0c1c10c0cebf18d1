/*
 * Shows a Group of any MapPointObject subtype as list rows, each with the object's popup title and
 * popup description. A new row gets the shared click listener once; each bind then refreshes both
 * texts, the icon and the tag, so the listener finds the clicked object by reading the view's tag.
 */
package pelralor.maps.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import pelralor.maps.CampusNavGlobals;
import pelralor.maps.R;
import pelralor.maps.model.Group;
import pelralor.maps.model.MapPointObject;
import pelralor.maps.utils.DisplayUtils;
import pelralor.maps.utils.DrawableUtils;

/**
 * 地图POI项ListAdapter
 * 
 *
 */
public class MapPointObjectListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The wildcard type lets callers pass a group of any MapPointObject subclass; items are only
     * read here, never added.
     */
    private Group<? extends MapPointObject> mMapPointObjects;
    private LayoutInflater mInflater;
    private View.OnClickListener mOnItemSelect;
    
    public MapPointObjectListAdapter(Context pContext, Group<? extends MapPointObject> pObjects, 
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
		// Position serves as the id, so ids are not tied to a particular object.
		return position; 
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		MapPointObject poiItem = mMapPointObjects.get(position);
        if (convertView == null) {
        	convertView = mInflater.inflate(R.layout.poi_list_item, null);
        	// 绑定点击事件
        	convertView.setOnClickListener(mOnItemSelect);
        }
        // 设置名称
        TextView tvPoiName = (TextView)convertView.findViewById(R.id.tvPoiName);
        TextView tvPoiAddress = (TextView)convertView.findViewById(R.id.tvPoiAddress);
        tvPoiName.setText(DisplayUtils.getDisplayText(poiItem.getPopupTitle()));
        tvPoiAddress.setText(DisplayUtils.getDisplayText(poiItem.getPopupDesc()));
        // 设置图标
        ImageView ivItemIcon = (ImageView)convertView.findViewById(R.id.ivItemIcon);
        // The icon comes from the global CampusNavGlobals.categoryId, not from the item, so every
        // row shows the same icon for whichever category is current when the row binds.
        ivItemIcon.setImageResource(DrawableUtils.getCategoryItemIconResId(mContext, CampusNavGlobals.categoryId));
        
        convertView.setTag(poiItem);
        
        return convertView;
	}

}
