/*
 * Defines integer status codes; responses must report OK, 200, to be parsed.
 */
package pelralor.maps.util;

public class GeoStatus {

	public static final int OK = 200;
	public static final int ZERO_RESULTS = 601;
	public static final int REQUEST_DENIZED = 601;
	public static final int INVALID_REQUEST = 603;
	public static final int ERROR = 604;

}
