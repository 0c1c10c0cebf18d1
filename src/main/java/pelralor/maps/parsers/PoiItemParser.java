/*
 * Builds a PoiItem from a placemarker JSON object. The keys code, name, university, campus,
 * images, img100Dir, img200Dir and tel are required, and getString throws JSONException when any
 * is absent. The keys id, imageURI, tag, address, introduction and url are optional.
 */
package pelralor.maps.parsers;

import pelralor.maps.model.PoiItem;

import org.json.JSONException;
import org.json.JSONObject;

public class PoiItemParser extends AbstractParser<PoiItem>{
	
	MapPointParser parser = new MapPointParser();
	
	@Override
	public String getKey() {
		return "placemarker";
	}
	
	@Override
	public PoiItem parse(JSONObject json) throws JSONException {
		PoiItem obj = new PoiItem();
		
	    if (json.has("id")) obj.setId(json.getString("id"));
	    obj.setCode(json.getString("code"));
	    obj.setName(json.getString("name"));
	    obj.setUniversity(json.getString("university"));
	    obj.setCampus(json.getString("campus"));
	    obj.setImages(json.getString("images"));
	    if (json.has("imageURI")) obj.setImageURI(json.getString("imageURI"));
	    obj.setImg100Dir(json.getString("img100Dir"));
	    obj.setImg200Dir(json.getString("img200Dir"));
	    obj.setTel(json.getString("tel"));
	    if (json.has("tag")) obj.setTag(json.getString("tag"));
	    if (json.has("address")) obj.setAddress(json.getString("address"));
	    if (json.has("introduction")) obj.setIntroduction(json.getString("introduction"));
	    if (json.has("url")) obj.setUrl(json.getString("url"));
	    // Only a present, non-null geometry is parsed; getJSONObject would throw on a JSON null.
	    if (json.has("geometry") && !json.isNull("geometry")) obj.setGeometry(parser.parse(json.getJSONObject("geometry")));
	    
	    return obj;
	}
}
