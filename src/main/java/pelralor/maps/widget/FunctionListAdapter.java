/*
 * Backs the more-functions list: each FunctionInfo in the ArrayList becomes a row with name,
 * description, icon and a checkbox. The same click listener is attached to new rows once and to
 * each row's checkbox on every bind, and both views carry the FunctionInfo as their tag, so one
 * handler receives either click together with the item. Checkbox states are not stored here but
 * read on each bind from two global flags in CampusNavGlobals, so a flag changed elsewhere shows
 * once the list redraws.
 */
package pelralor.maps.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import pelralor.maps.CampusNavConsts;
import pelralor.maps.CampusNavGlobals;
import pelralor.maps.R;
import pelralor.maps.model.FunctionInfo;
import pelralor.maps.utils.DisplayUtils;
import pelralor.maps.utils.DrawableUtils;

import java.util.ArrayList;

/**
 * 更多功能ListAdapter
 * 
 *
 */
public class FunctionListAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<FunctionInfo> mFunctions;
    private LayoutInflater mInflater;
    private View.OnClickListener mOnItemSelect;
    
    public FunctionListAdapter(Context pContext, ArrayList<FunctionInfo> pFunctions,
    		View.OnClickListener pOnItemSelect){
        mContext = pContext;
        mFunctions = pFunctions;
        mInflater = LayoutInflater.from(mContext);
        mOnItemSelect = pOnItemSelect;
    }
    
	public int getCount() {
		return mFunctions.size();
	}

	public Object getItem(int position) {
		return mFunctions.get(position);
	}

	public long getItemId(int position) {
		// Position doubles as the id, so an id holds only while the list order stays the same.
		return position; 
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		FunctionInfo functionInfo = mFunctions.get(position);
        if (convertView == null) {
        	convertView = mInflater.inflate(R.layout.morefunction_list_item, null);
        	// 绑定点击事件
        	convertView.setOnClickListener(mOnItemSelect);
        }
        // 设置标题
        TextView tvFunctionName = (TextView)convertView.findViewById(R.id.tvFunctionName);
        TextView tvFunctionDesc = (TextView)convertView.findViewById(R.id.tvFunctionDesc);
        tvFunctionName.setText(DisplayUtils.getDisplayText(functionInfo.getName()));
        tvFunctionDesc.setText(DisplayUtils.getDisplayText(functionInfo.getDesc()));
        // 设置图标
        ImageView ivItemIcon = (ImageView)convertView.findViewById(R.id.ivItemIcon);
        // The icon is resolved from the item's icon field rather than from its tag or name.
        ivItemIcon.setImageResource(DrawableUtils.getFunctionItemIconResId(mContext, functionInfo.getIcon()));
        // 设置状态
        CheckBox cbxItemState = (CheckBox) convertView.findViewById(R.id.cbxItemState);
        // Set on every bind, not only on inflation, because a recycled checkbox would otherwise
        // still point at the item it showed before.
        cbxItemState.setTag(functionInfo);
        cbxItemState.setOnClickListener(mOnItemSelect);
        // Only the simulated-GPS and GPS-coordinate tags show a checkbox. Every branch sets
        // visibility because a recycled row may have shown one before.
        if (CampusNavConsts.FUNCTION_TAG_SIMULATOR_GPS.equals(functionInfo.getTag())) {
        	cbxItemState.setVisibility(View.VISIBLE);
        	// The checked state mirrors the global flag at bind time; for example, if
        	// isSimulationMyLocation is true the box appears ticked.
        	cbxItemState.setChecked(CampusNavGlobals.isSimulationMyLocation);
        } else if (CampusNavConsts.FUNCTION_TAG_DISPLAY_GPS_COORDINATE.equals(functionInfo.getTag())) {
        	cbxItemState.setVisibility(View.VISIBLE);
        	cbxItemState.setChecked(CampusNavGlobals.isDisplayGPSLocateCoordinate);
        } else {
        	cbxItemState.setVisibility(View.GONE);
        }
        convertView.setTag(functionInfo);
        
        return convertView;
	}

}
