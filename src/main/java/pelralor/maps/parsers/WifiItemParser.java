/*
 * Builds a WifiItem from a wifiAPs JSON object. The keys name, campus and tel are required and
 * throw JSONException when absent, while other fields are copied only when present. A non-null
 * geometry goes through the shared MapPointParser.
 */
package pelralor.maps.parsers;

import pelralor.maps.model.WifiItem;

import org.json.JSONException;
import org.json.JSONObject;

public class WifiItemParser extends AbstractParser<WifiItem>{
	
	MapPointParser parser = new MapPointParser();
	
	@Override
	public String getKey() {
		return "wifiAPs";
	}
	
	@Override
	public WifiItem parse(JSONObject json) throws JSONException {
		WifiItem obj = new WifiItem();
		
	    if (json.has("id")) obj.setId(json.getString("id"));
	    obj.setName(json.getString("name"));
	    obj.setCampus(json.getString("campus"));
	    obj.setTel(json.getString("tel"));
	    if (json.has("address")) obj.setAddress(json.getString("address"));
	    if (json.has("introduction")) obj.setIntroduction(json.getString("introduction"));
	    // Checking isNull keeps a JSON null geometry from reaching getJSONObject, which would
	    // throw on it; the field then stays unset.
	    if (json.has("geometry") && !json.isNull("geometry")) obj.setGeometry(parser.parse(json.getJSONObject("geometry")));
	    if (json.has("locType")) obj.setLocType(json.getString("locType"));
	    if (json.has("ssid")) obj.setSsid(json.getString("ssid"));
	    if (json.has("apType")) obj.setApType(json.getString("apType"));
	    if (json.has("mOrg")) obj.setmOrg(json.getString("mOrg"));
	    
		return obj;
	}
}
