/*
 * Serializes a UserAdvice to a JSON object, adding userName, contact, geometry, advice and userId
 * each only when it is non-null; the geometry is nested as an x/y object through MapPointBuilder.
 */
package pelralor.maps.model.builder;

import android.util.Log;

import pelralor.maps.model.Group;
import pelralor.maps.model.MapsType;
import pelralor.maps.model.UserAdvice;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserAdviceBuilder extends AbstractBuilder {
    public static final String TAG = UserAdviceBuilder.class.getName();
    @Override
    public JSONObject build(MapsType object) {
        UserAdvice userAdvice = (UserAdvice) object;
        JSONObject jsonObject = new JSONObject();
        try {
            safetyPutValue(jsonObject, "userName", userAdvice.getUserName());
            safetyPutValue(jsonObject, "contact", userAdvice.getContact());
            // The four-argument helper leaves a null geometry out rather than handing it to
            // MapPointBuilder, which would throw on null.
            safetyPutValue(jsonObject, "geometry", userAdvice.getGeometry(),
                    new MapPointBuilder());
            safetyPutValue(jsonObject, "advice", userAdvice.getAdvice());
            safetyPutValue(jsonObject, "userId", userAdvice.getUserId());
        } catch (JSONException e) {
            Log.e(TAG, "build UserAdvice Json Object error", e);
        }
        return jsonObject;
    }

    @Override
    public JSONArray build(Group group) {
        return null;
    }

}
