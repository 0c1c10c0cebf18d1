/*
 * Builds a Category from one JSON object by reading its id and name strings; getString throws
 * JSONException when either key is missing, so a half-filled Category is never returned.
 */
package pelralor.maps.parsers;

import pelralor.maps.model.Category;

import org.json.JSONException;
import org.json.JSONObject;

public class CategoryParser extends AbstractParser<Category> {

	@Override
	public String getKey() {
		return "category";
	}

	/**
	 * id and name are both required; the list screen looks the category's icon up by its id.
	 */
	@Override
	public Category parse(JSONObject json) throws JSONException {
		Category obj = new Category();

		obj.setId(json.getString("id"));
		obj.setName(json.getString("name"));

		return obj;
	}
}
