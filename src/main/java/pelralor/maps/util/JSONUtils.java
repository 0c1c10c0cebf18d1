/*
 * Turns a JSON response string into a model object through a supplied Parser. The response must
 * hold a status object whose code equals GeoStatus.OK. The payload is then read from the key the
 * parser names and passed to its array or object overload.
 */
package pelralor.maps.util;

import pelralor.maps.error.MapsCredentialsException;
import pelralor.maps.error.MapsException;
import pelralor.maps.error.MapsParseException;
import pelralor.maps.model.MapsType;
import pelralor.maps.parsers.Parser;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtils {
	private static final boolean DEBUG = true;

	private static final Logger LOG = Logger.getLogger(JSONUtils.class.getCanonicalName());

	public static MapsType consume(final Parser<? extends MapsType> parser, String content)
			throws MapsCredentialsException, MapsParseException, MapsException, IOException {

		if (DEBUG) {
			LOG.log(Level.FINE, "http response: " + content);
		}

		JSONObject json;
		try {
			json = new JSONObject(content);
			final JSONObject status = json.getJSONObject("status");
			int code = status.getInt("code");
			// Any code other than 200 aborts, and the code itself becomes the exception message.
			if (code != GeoStatus.OK) {
				throw new MapsException(status.getString("code"));
			}
			// A JSONArray value goes to parse(JSONArray); any other value is cast to JSONObject.
			final Object o = json.get(parser.getKey());
			if (o instanceof JSONArray) {
				return parser.parse((JSONArray) o);
			}
			return parser.parse((JSONObject) o);
		} catch (JSONException ex) {
			throw new MapsException("Error parsing JSON response: " + ex.getMessage());
		}
	}
}
