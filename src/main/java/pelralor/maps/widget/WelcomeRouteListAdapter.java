/*
 * Renders each DirectionRoute of a Group as a row showing the route name. The shared click
 * listener is attached only when a row is first inflated, while the name and the DirectionRoute
 * tag are rebound on every call, so the listener reads the right route even from a recycled row.
 */
package pelralor.maps.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import pelralor.maps.R;
import pelralor.maps.model.DirectionRoute;
import pelralor.maps.model.Group;
import pelralor.maps.utils.DisplayUtils;

/**
 * 欢迎其他校区列表项ListAdapter
 * 
 *
 */
public class WelcomeRouteListAdapter extends BaseAdapter {

    private Context mContext;
    private Group<DirectionRoute> mRoutes;
    private LayoutInflater mInflater;
    private View.OnClickListener mOnItemSelect;
    
    public WelcomeRouteListAdapter(Context pContext, Group<DirectionRoute> pObjects, 
    		View.OnClickListener pOnItemSelect){
        mContext = pContext;
        mRoutes = pObjects;
        mInflater = LayoutInflater.from(mContext);
        mOnItemSelect = pOnItemSelect;
    }
    
	public int getCount() {
		return mRoutes.size();
	}

	public Object getItem(int position) {
		return mRoutes.get(position);
	}

	public long getItemId(int position) {
		// Returning the position means an id is valid only for the current ordering.
		return position; 
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		DirectionRoute item = mRoutes.get(position);
        if (convertView == null) {
        	convertView = mInflater.inflate(R.layout.welcome_route_list_item, null);
        	// 绑定点击事件
        	convertView.setOnClickListener(mOnItemSelect);
        }
        // 设置名称
        TextView tvRouteName = (TextView)convertView.findViewById(R.id.tvRouteName);
        tvRouteName.setText(DisplayUtils.getDisplayText(item.getName()));
        // Must be reset on each bind; a reused row would otherwise carry the previous route.
        convertView.setTag(item);
        
        return convertView;
	}
}
