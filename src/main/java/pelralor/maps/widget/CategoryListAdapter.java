/*
 * Feeds a list view with the Category entries of a Group, one row per entry showing the display
 * name and an icon looked up from the lowercased id. Rows are recycled: a new row gets the shared
 * click listener once, and every call rebinds text, icon and tag so the listener can read the
 * clicked Category back from the view's tag.
 */
package pelralor.maps.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import pelralor.maps.R;
import pelralor.maps.model.Category;
import pelralor.maps.model.Group;
import pelralor.maps.utils.DisplayUtils;
import pelralor.maps.utils.DrawableUtils;

/**
 * 分类项ListAdapter
 * 
 *
 */
public class CategoryListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Held by reference, not copied, so changes to the group show once the adapter is notified.
     */
    private Group<Category> mCategorys;
    private LayoutInflater mInflater;
    private View.OnClickListener mOnItemSelect;
    
    public CategoryListAdapter(Context pContext, Group<Category> pCategorys, 
    		View.OnClickListener pOnItemSelect){
        mContext = pContext;
        mCategorys = pCategorys;
        mInflater = LayoutInflater.from(mContext);
        mOnItemSelect = pOnItemSelect;
    }
    
	public int getCount() {
		return mCategorys.size();
	}

	public Object getItem(int position) {
		return mCategorys.get(position);
	}

	public long getItemId(int position) {
		// The id is just the position, so ids do not stay with an entry if the group is reordered.
		return position; 
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Category category = mCategorys.get(position);
        if (convertView == null) {
        	convertView = mInflater.inflate(R.layout.category_list_item, null);
        	// 绑定点击事件
        	convertView.setOnClickListener(mOnItemSelect);
        }
        // 设置名称
        TextView tvCategoryName = (TextView)convertView.findViewById(R.id.tvCategoryName);
        tvCategoryName.setText(DisplayUtils.getDisplayText(category.getName()));
        // 设置图标
        ImageView ivItemIcon = (ImageView)convertView.findViewById(R.id.ivItemIcon);
        // The id is lowercased before the lookup, so ids that differ only in case get the same
        // icon; a null id would throw here.
        ivItemIcon.setImageResource(DrawableUtils.getCategoryItemIconResId(mContext, category.getId().toLowerCase()));
        
        convertView.setTag(category);
        
        return convertView;
	}

}
