package pelralor.maps.parsers;

import pelralor.maps.util.MapPoint;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A {@link Parser} implementation that generates an instance of {@link MapPoint}
 * from the supplied JSON string.
 * 
 */
public class MapPointParser extends AbstractParser<MapPoint> {

  @Override
  public String getKey() {
    return "geometry";
  }
  
  @Override
  public MapPoint parse(JSONObject json) throws JSONException {
    // Null input yields null rather than throwing; otherwise both x and y are required.
    MapPoint pt = null;
    if (json != null) {
      pt = new MapPoint(0.0,0.0);
      pt.setY(json.getDouble("y"));
      pt.setX(json.getDouble("x"));
    }
    return pt;
  }
}
