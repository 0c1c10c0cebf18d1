/*
 * Turns an array of comma-separated strings into a Group of GPSOffsetItem, each string holding x,
 * y, offsetX and offsetY in that order. Only the array form is supported, and the object form
 * always throws JSONException.
 */
package pelralor.maps.parsers;

import pelralor.maps.model.GPSOffset;
import pelralor.maps.model.GPSOffsetItem;
import pelralor.maps.model.Group;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A {@link Parser} implementation that generates an instance of {@link GPSOffset}
 * from the supplied JSON string.
 * 
 */
public class GPSOffsetParser extends AbstractParser<GPSOffset>{

  @Override
  public String getKey() {
    return "data";
  }

  @Override
  public GPSOffset parse(JSONObject json) throws JSONException {
    throw new JSONException("Unexpected JSONArray parse type encountered.");
  }

//	"{"data": ["x,y,offsetX,offsetY", ...]}"
  @Override
  public Group parse(JSONArray array) throws JSONException {
    Group<GPSOffsetItem> group = new Group<GPSOffsetItem>();
    
    int count = array.length();
    for (int i = 0; i < count; i++) {
      // A missing element gives an empty string, so the split has fewer than four parts and
      // indexing throws ArrayIndexOutOfBoundsException; "1.5,2,0.1,-0.2" gives x 1.5, y 2.0,
      // offsetX 0.1, offsetY -0.2.
      String[] offsetValues = array.optString(i).split(",");
      GPSOffsetItem item = new GPSOffsetItem();
      item.setX(Double.valueOf(offsetValues[0]));
      item.setY(Double.valueOf(offsetValues[1]));
      item.setOffsetX(Double.valueOf(offsetValues[2]));
      item.setOffsetY(Double.valueOf(offsetValues[3]));
      group.add(item);
    }
    
    return group;
  }
}
