package pelralor.maps.parsers;

import pelralor.maps.model.Group;
import pelralor.maps.model.MapsType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Interface that must be implemented by classes intended to serve as JSON parsers for
 * implementations of {@link MapsType}.
 * 
 * @param <T> The target type <T> of this parser that implements {@link MapsType}.
 */
public interface Parser<T extends MapsType>  {
  
  /**
   * Get the object key whose value should be parsed using this parser.
   */
  public String getKey();
  
  /**
   * Parse the supplied JSONObject using this parser.
    * @param json JSON object to parse.
    * @return <T> The representation of the type the given JSON data represents.
    * @throws JSONException If there is a problem parsing the JSON.
    */
  public T parse(JSONObject json) throws JSONException;
  
  /**
   * Parse the supplied JSONArray using this parser.
   * @param data JSON array to parse.
   * @return Group<T> List of T's.
   * @throws JSONException If there is a problem parsing the JSON.
   */
  public Group parse(JSONArray data) throws JSONException;
}
