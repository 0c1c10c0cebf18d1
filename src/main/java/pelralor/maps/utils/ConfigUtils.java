/*
 * Builds model lists from string-array resources, where each item is a comma-separated record read
 * by position.
 */
package pelralor.maps.utils;

import android.content.Context;

import pelralor.maps.R;
import pelralor.maps.model.AreaInfo;
import pelralor.maps.model.FunctionInfo;

import java.util.ArrayList;

public class ConfigUtils {

	/**
	 * Each areas entry is name,longitude,latitude; e.g. "Gate,118.8,31.9" gives name Gate,
	 * longitude 118.8f and latitude 31.9f. Fewer than three fields throws
	 * ArrayIndexOutOfBoundsException, and non-numeric ones throw NumberFormatException.
	 */
	public static ArrayList<AreaInfo> getAreas(Context pContext) {
		String[] areas = pContext.getResources().getStringArray(R.array.areas);
		ArrayList<AreaInfo> result = new ArrayList<AreaInfo>();
		AreaInfo info;
		String[] values;
		for (int i = 0; i < areas.length; i++) {
			values = areas[i].split(",");
			info = new AreaInfo();
			info.setAreaName(values[0]);
			info.setLongitude(Float.parseFloat(values[1]));
			info.setLatitude(Float.parseFloat(values[2]));
			result.add(info);
		}
		return result;
	}

	/**
	 * Each functions entry needs at least four fields: name, description, icon and tag. Extra
	 * fields are ignored, and no field can contain a comma.
	 */
	public static ArrayList<FunctionInfo> getFunctions(Context pContext) {
		String[] functions = pContext.getResources().getStringArray(R.array.functions);
		ArrayList<FunctionInfo> result = new ArrayList<FunctionInfo>();
		FunctionInfo info;
		String[] values;
		for (int i = 0; i < functions.length; i++) {
			values = functions[i].split(",");
			info = new FunctionInfo();
			info.setName(values[0]);
			info.setDesc(values[1]);
			info.setIcon(values[2]);
			info.setTag(values[3]);
			result.add(info);
		}
		return result;
	}

}
