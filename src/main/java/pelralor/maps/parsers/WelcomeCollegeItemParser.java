/*
 * Builds a WelcomeCollegeItem from a colleges JSON object. The keys code, name, orderNo and campus
 * are required, so getString throws JSONException and no item is returned when any is absent. The
 * keys id, imageUrl, pageUrl, parentId, tel and introduction are copied only when present and
 * otherwise keep the new object's defaults.
 */
package pelralor.maps.parsers;

import pelralor.maps.model.WelcomeCollegeItem;

import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeCollegeItemParser extends AbstractParser<WelcomeCollegeItem>{

	@Override
	public String getKey() {
		return "colleges";
	}
	
	@Override
	public WelcomeCollegeItem parse(JSONObject json) throws JSONException {
		WelcomeCollegeItem obj = new WelcomeCollegeItem();
		
		if (json.has("id")) obj.setId(json.getString("id"));
		obj.setCode(json.getString("code"));
		obj.setName(json.getString("name"));
		obj.setOrderNo(json.getString("orderNo"));
		obj.setCampus(json.getString("campus"));
		if (json.has("imageUrl")) obj.setImageUrl(json.getString("imageUrl"));
		if (json.has("pageUrl")) obj.setPageUrl(json.getString("pageUrl"));
		if (json.has("parentId")) obj.setParentId(json.getString("parentId"));
		if (json.has("tel")) obj.setTel(json.getString("tel"));
		if (json.has("introduction")) obj.setIntroduction(json.getString("introduction"));
		
		return obj;
	}

}
