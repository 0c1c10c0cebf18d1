/*
 * Renders each WelcomeCollegeItem of a Group as a single-text row holding the college name.
 * getView reuses a passed-in row when there is one, attaching the shared click listener only to
 * newly inflated rows, and rebinds the name and tag on each call so a recycled row never shows or
 * reports a previous item.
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
import pelralor.maps.model.WelcomeCollegeItem;
import pelralor.maps.utils.DisplayUtils;

/**
 * 欢迎学校列表项ListAdapter
 * 
 *
 */
public class WelcomeCollegeListAdapter extends BaseAdapter {

    private Context mContext;
    private Group<WelcomeCollegeItem> mColleges;
    private LayoutInflater mInflater;
    private View.OnClickListener mOnItemSelect;
    
    public WelcomeCollegeListAdapter(Context pContext, Group<WelcomeCollegeItem> pObjects, 
    		View.OnClickListener pOnItemSelect){
        mContext = pContext;
        mColleges = pObjects;
        mInflater = LayoutInflater.from(mContext);
        mOnItemSelect = pOnItemSelect;
    }
    
	public int getCount() {
		return mColleges.size();
	}

	public Object getItem(int position) {
		return mColleges.get(position);
	}

	public long getItemId(int position) {
		// Ids equal positions, so they shift if items are inserted or removed.
		return position; 
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		WelcomeCollegeItem collegeItem = mColleges.get(position);
        if (convertView == null) {
        	convertView = mInflater.inflate(R.layout.welcome_college_list_item, null);
        	// 绑定点击事件
        	convertView.setOnClickListener(mOnItemSelect);
        }
        // 设置名称
        TextView tvCollegeName = (TextView)convertView.findViewById(R.id.tvCollegeName);
        tvCollegeName.setText(DisplayUtils.getDisplayText(collegeItem.getName()));
        // The tag is how the click handler knows which college the row stands for.
        convertView.setTag(collegeItem);
        
        return convertView;
	}
}
