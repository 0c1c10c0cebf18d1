/*
 * Builds a NoticeItem from a notice JSON object. The id is required, and other fields are copied
 * only when present. Two timestamps are parsed with a fixed pattern, and geometry goes through a
 * MapPointParser.
 */
package pelralor.maps.parsers;

import pelralor.maps.model.NoticeItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A {@link Parser} implementation that generates an instance of {@link NoticeItem}
 * from the supplied JSON string.
 * 
 */
public class NoticeItemParser extends AbstractParser<NoticeItem> {

  /**
   * SimpleDateFormat is not thread-safe, so one instance of this parser must not parse from
   * several threads at once.
   */
  final SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
  
  final MapPointParser parser = new MapPointParser();
  
  @Override
  public String getKey() {
    return "notice";
  }
  
  @Override
  public NoticeItem parse(JSONObject json) throws JSONException {
    NoticeItem obj = new NoticeItem();
    
    obj.setId(json.getString("id"));
    
    if (json.has("title")) obj.setTitle(json.getString("title"));
    
    try {
      if (json.has("time")) obj.setTime(format.parse(json.getString("time")));
      
      if (json.has("releaseTime")) obj.setReleaseTime(format.parse(json.getString("releaseTime")));
    } catch (ParseException e) {
       // A timestamp that does not match the pattern surfaces as a JSONException carrying the
       // ParseException message, so callers handle one exception type.
       throw new JSONException(e.getMessage());   
    }
    
    if (json.has("address")) obj.setAddress(json.getString("address"));
    
    if (json.has("participant")) obj.setParticipant(json.getString("participant"));
    
    if (json.has("content")) obj.setContent(json.getString("content"));
    
    // The isNull check lets a JSON null geometry leave the field unset instead of making
    // getJSONObject throw.
    if (json.has("geometry") && !json.isNull("geometry")) obj.setGeometry(parser.parse(json.getJSONObject("geometry")));
    
    if (json.has("speaker")) obj.setSpeaker(json.getString("speaker"));
    
    if (json.has("url")) obj.setUrl(json.getString("url"));
    
    return obj;
  }

  
}
