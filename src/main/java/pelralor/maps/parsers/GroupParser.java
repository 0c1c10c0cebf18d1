/*
 * Wraps a sub-parser so that JSON arrays become a Group: each element goes to the sub-parser's
 * array form if it is itself an array, otherwise to its object form. For an object input, a "type"
 * key sets the group type, and the arrays under every other key are appended to the same group.
 */
package pelralor.maps.parsers;

import pelralor.maps.model.Group;
import pelralor.maps.model.MapsType;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A {@link Parser} implementation that generates an instance of {@link Group}
 * from the supplied JSON string.
 * 
 */
public class GroupParser<T extends MapsType> extends AbstractParser<Group> {

  private String mKey = "data";
  private Parser<? extends MapsType> mSubParser;
  
  public GroupParser(Parser<? extends MapsType> subParser, String key){
	  mSubParser = subParser;
	  mKey = key;
  }

  @Override
  public String getKey() {
    return mKey;
  }

 @Override
  public Group<MapsType> parse(JSONObject json) throws JSONException {
    Group<MapsType> group = new Group<MapsType>();
    
    Iterator<String> it = json.keys();
    while (it.hasNext()) {
      String key = it.next();
      if (key.equals("type")) {
        
        group.setType(json.getString(key));
        
      }else {
        Object obj = json.get(key);
        // Any non-type key whose value is not an array aborts the whole parse.
        if (!(obj instanceof JSONArray)) throw new JSONException("Could not parse data.");
        parse(group, (JSONArray) obj);
      }
    }
    
    return group;
  }

 private void parse(Group group, JSONArray array) throws JSONException {
  
    int count = array.length();
    for (int i = 0; i < count; i++) {
      Object element = array.get(i);
      MapsType item;
      if (element instanceof JSONArray) {
        item = mSubParser.parse((JSONArray) element);
      } else {
        // Any element that is not an array is cast to JSONObject, so a string or number element
        // throws ClassCastException rather than JSONException.
        item = mSubParser.parse((JSONObject) element);
      }
      group.add(item);
    }
  }

@Override
public Group parse(JSONArray array) throws JSONException {
	Group<MapsType> group = new Group<MapsType>();
	parse(group, array);
	return group;
}
}
