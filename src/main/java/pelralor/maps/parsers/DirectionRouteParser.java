/*
 * Builds a DirectionRoute from a route JSON object. Each field is copied only when its key is
 * present. Start and end points go through a MapPointParser, and the path and steps arrays go
 * through GroupParser wrapping MapPointParser and DirectionStepParser.
 */
package pelralor.maps.parsers;

import pelralor.maps.model.DirectionRoute;

import org.json.JSONException;
import org.json.JSONObject;

public class DirectionRouteParser extends AbstractParser<DirectionRoute> {

  @Override
  public String getKey() {
    return "route";
  }
  
  @Override
  public DirectionRoute parse(JSONObject json) throws JSONException {
    DirectionRoute obj = new DirectionRoute();   
    MapPointParser locParser = new MapPointParser();
    
    if (json.has("name")) obj.setName(json.getString("name"));
    // The two endpoints are read as a pair: only startLocation is checked, so a route that has it
    // must also carry endLocation, or getJSONObject throws JSONException.
    if (json.has("startLocation")) {
      obj.setStartLocation(locParser.parse(json.getJSONObject("startLocation")));
      obj.setEndLocation(locParser.parse(json.getJSONObject("endLocation")));
    }
    // The same pairing applies here: startAddress being present means endAddress is read without a
    // check.
    if (json.has("startAddress")) {
      obj.setStartAddress(json.getString("startAddress"));
      obj.setEndAddress(json.getString("endAddress"));
    }
    if (json.has("duration")) obj.setDuration(json.getDouble("duration"));
    if (json.has("distance")) obj.setDistance(json.getDouble("distance"));
    if (json.has("path")){
    	GroupParser parser = new GroupParser(new MapPointParser(), "path");
    	obj.setPath(parser.parse(json.getJSONArray("path")));
    }
    if(json.has("steps")){
    	GroupParser parser = new GroupParser(new DirectionStepParser(), "steps");
    	obj.setSteps(parser.parse(json.getJSONArray("steps")));
    }
    
    return obj;
  }

}
