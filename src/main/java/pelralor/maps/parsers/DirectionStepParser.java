/*
 * Builds a DirectionStep from a step JSON object, setting each field only when its key is present,
 * so an absent key leaves the new object's default; both endpoints go through one MapPointParser.
 */
package pelralor.maps.parsers;

import pelralor.maps.model.DirectionStep;

import org.json.JSONException;
import org.json.JSONObject;

public class DirectionStepParser extends AbstractParser<DirectionStep> {

  @Override
  public String getKey() {
    return "step";
  }
  
  @Override
  public DirectionStep parse(JSONObject json) throws JSONException {
    DirectionStep obj = new DirectionStep();   
    MapPointParser parser = new MapPointParser();
    
    if (json.has("startLocation")) obj.setStartLocation(parser.parse(json.getJSONObject("startLocation")));
    if (json.has("endLocation")) obj.setEndLocation(parser.parse(json.getJSONObject("endLocation")));
    if (json.has("duration")) obj.setDuration(json.getDouble("duration"));
    if (json.has("distance")) obj.setDistance(json.getDouble("distance"));
    if (json.has("text")) obj.setText(json.getString("text"));
    
    return obj;
  }
}
