/*
 * Lists NoticeItem entries from a Group, each row showing the title and a formatted time. Rows are
 * inflated only when no recycled view is passed in, and the click listener is attached at that
 * point; since all rows share one listener, recycled rows keep the right one. The item is stored
 * as the row's tag on every bind so the listener can tell which notice was clicked.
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
import pelralor.maps.model.NoticeItem;
import pelralor.maps.utils.DisplayUtils;

/**
 * 通知项ListAdapter
 * 
 *
 */
public class NoticeListAdapter extends BaseAdapter {

    private Context mContext;
    private Group<NoticeItem> mNotices;
    private LayoutInflater mInflater;
    private View.OnClickListener mOnItemSelect;
    
    public NoticeListAdapter(Context pContext, Group<NoticeItem> pNotices, 
    		View.OnClickListener pOnItemSelect){
        mContext = pContext;
        mNotices = pNotices;
        mInflater = LayoutInflater.from(mContext);
        mOnItemSelect = pOnItemSelect;
    }
    
	public int getCount() {
		return mNotices.size();
	}

	public Object getItem(int position) {
		return mNotices.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		NoticeItem notice = mNotices.get(position);
        if (convertView == null) {
        	convertView = mInflater.inflate(R.layout.notice_list_item, null);
        	// 绑定点击事件
        	convertView.setOnClickListener(mOnItemSelect);
        }
        // 设置名称
        TextView tvNoticeName = (TextView)convertView.findViewById(R.id.tvNoticeName);
        TextView tvNoticeTime = (TextView)convertView.findViewById(R.id.tvNoticeTime);
        tvNoticeName.setText(DisplayUtils.getDisplayText(notice.getTitle()));
        // The time goes through DisplayUtils.getDiaplayTime rather than getDisplayText, so its
        // format is decided there.
        tvNoticeTime.setText(DisplayUtils.getDiaplayTime(notice.getTime()));
        convertView.setTag(notice);
        
        return convertView;
	}


}
