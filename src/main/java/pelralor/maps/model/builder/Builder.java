/*
 * Turns one MapsType object into a JSONObject, or a whole Group into a JSONArray.
 */
package pelralor.maps.model.builder;

import pelralor.maps.model.Group;
import pelralor.maps.model.MapsType;

import org.json.JSONArray;
import org.json.JSONObject;

public interface Builder<T extends MapsType> {
    public JSONObject build(T object);

    public JSONArray build(Group<?> group);
}
