/*
 * Builds a ParamSensor from a params JSON object, copying xOffset, yOffset and descr each only
 * when present, so a missing key leaves that field at the new object's default.
 */
package pelralor.maps.parsers;

import pelralor.maps.model.ParamSensor;

import org.json.JSONException;
import org.json.JSONObject;

public class ParamSensorParser extends AbstractParser<ParamSensor> {

	@Override
	public String getKey() {
		return "params";
	}
	
	@Override
	public ParamSensor parse(JSONObject json) throws JSONException {
		ParamSensor obj = new ParamSensor();
		
		if (json.has("xOffset")) obj.setxOffset(json.getDouble("xOffset"));
		if (json.has("yOffset")) obj.setyOffset(json.getDouble("yOffset"));
		if (json.has("descr")) obj.setDescr(json.getString("descr"));
		
		return obj;
	}

}
