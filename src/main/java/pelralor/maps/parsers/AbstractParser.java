package pelralor.maps.parsers;

import pelralor.maps.model.Group;
import pelralor.maps.model.MapsType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A helper class that provides a default implementation for the {@link Parser} interface.
 * 
 * All sub classes should provide an implementation for the following methods:
 * <ul>
 * <li>{@link #parse(JSONObject)}</li>
 * <li>{@link #getKey()}</li>
 * </ul>
 * 
 * @param <T> The parser target type <T> that implements {@link MapsType}.
 */
public abstract class AbstractParser<T extends MapsType> implements Parser<T> {

  /**
   * Array input is rejected by default; only parsers whose data arrives as a JSON array, such as
   * GroupParser and GPSOffsetParser, override this.
   */
  @Override
  public Group parse(JSONArray array) throws JSONException {
    throw new JSONException("Unexpected JSONArray parse type encountered.");
  }
  
  /**
   * Redeclared abstract so every subclass must build its own type from a single object.
   */
  @Override
  public abstract T parse(JSONObject json) throws JSONException;
}
