/*
 * Builds a ParamV3D from a params JSON object holding the twelve values ax through dz plus xOffset
 * and yOffset. All fourteen keys are required: any missing or non-numeric value makes getDouble
 * throw JSONException, and no object is returned.
 */
package pelralor.maps.parsers;

import pelralor.maps.model.ParamV3D;

import org.json.JSONException;
import org.json.JSONObject;

public class ParamV3DParser extends AbstractParser<ParamV3D> {

	@Override
	public String getKey() {
		return "params";
	}
	
	@Override
	public ParamV3D parse(JSONObject json) throws JSONException {
		ParamV3D obj = new ParamV3D();
		
		obj.setAx(json.getDouble("ax"));
		obj.setAy(json.getDouble("ay"));
		obj.setAz(json.getDouble("az"));
		
		obj.setBx(json.getDouble("bx"));
		obj.setBy(json.getDouble("by"));
		obj.setBz(json.getDouble("bz"));
		
		obj.setCx(json.getDouble("cx"));
		obj.setCy(json.getDouble("cy"));
		obj.setCz(json.getDouble("cz"));
		
		obj.setDx(json.getDouble("dx"));
		obj.setDy(json.getDouble("dy"));
		obj.setDz(json.getDouble("dz"));
		
		obj.setxOffset(json.getDouble("xOffset"));
		obj.setyOffset(json.getDouble("yOffset"));
		return obj;
	}

}
