/*
 * Base for JSON builders, with two helpers that put a key only when there is a value, so absent
 * fields are left out of the object instead of being written as null.
 */
package pelralor.maps.model.builder;

import pelralor.maps.model.MapsType;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractBuilder<T extends MapsType> implements
        Builder<T> {

    public void safetyPutValue(JSONObject jsonObject, String itemName,
            MapsType mapsTypeObject, Builder<MapsType> typeBuilder)
            throws JSONException {
        if (mapsTypeObject != null && typeBuilder != null) {
            // The nested builder turns the value into its own JSONObject, which goes under
            // itemName as a nested object.
            JSONObject tmpObject = typeBuilder.build(mapsTypeObject);
            if (tmpObject != null) {
                jsonObject.put(itemName, tmpObject);
            }
        }
    }

    public void safetyPutValue(JSONObject jsonObject, String itemName,
            Object object) throws JSONException {
        if (object != null) {
            jsonObject.put(itemName, object);
        }
    }
}
