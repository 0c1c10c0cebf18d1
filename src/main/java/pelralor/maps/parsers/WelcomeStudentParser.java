/*
 * Builds a WelcomeStudent from a student JSON object, copying each field only when its key is
 * present. An empty object therefore yields a WelcomeStudent holding only its defaults, and no key
 * is required.
 */
package pelralor.maps.parsers;

import pelralor.maps.model.WelcomeStudent;

import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeStudentParser extends AbstractParser<WelcomeStudent>{

	@Override
	public String getKey() {
		return "data";
	}
	
	@Override
	public WelcomeStudent parse(JSONObject json) throws JSONException {
		WelcomeStudent obj = new WelcomeStudent();
		
		// The stuNo value fills both id and stuNo, so the two match after parsing; without stuNo,
		// neither is set.
		if (json.has("stuNo")) {
			obj.setId(json.getString("stuNo"));
			obj.setStuNo(obj.getId());
		}
		if (json.has("name")) obj.setName(json.getString("name"));
		if (json.has("key")) obj.setKey(json.getString("key"));
		if (json.has("orgId")) obj.setOrgId(json.getString("orgId"));
		if (json.has("orgName")) obj.setOrgName(json.getString("orgName"));
		if (json.has("orgCode")) obj.setOrgCode(json.getString("orgCode"));
		if (json.has("buildId")) obj.setBuildId(json.getString("buildId"));
		if (json.has("buildCode")) obj.setBuildCode(json.getString("buildCode"));
		if (json.has("roomNo")) obj.setRoomNo(json.getString("roomNo"));
		if (json.has("sex")) obj.setSex(json.getString("sex"));
		
		return obj;
	}

}
