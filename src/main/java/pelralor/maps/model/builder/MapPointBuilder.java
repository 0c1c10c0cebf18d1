/*
 * Serializes a MapPoint as a JSON object with keys x and y taken from its coordinates; the group
 * form returns null.
 */
package pelralor.maps.model.builder;

import android.util.Log;

import pelralor.maps.model.Group;
import pelralor.maps.model.MapsType;
import pelralor.maps.util.MapPoint;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapPointBuilder extends AbstractBuilder {
    private static final String TAG = MapPointBuilder.class.getName();

    @Override
    public JSONObject build(MapsType object) {
        // The raw-typed override accepts any MapsType: anything other than a MapPoint throws
        // ClassCastException here, and null throws NullPointerException at getX.
        MapPoint mapPoint = (MapPoint) object;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("x", mapPoint.getX());
            jsonObject.put("y", mapPoint.getY());
        } catch (JSONException e) {
            // The error is logged and the object comes back holding only the keys put before it.
            Log.e(TAG, "build MapPoint JSON object error", e);
        }
        return jsonObject;
    }

    @Override
    public JSONArray build(Group group) {
        return null;
    }

}
