/*
 * Checked base exception for map-service failures, optionally carrying an extra string that stays
 * null unless the two-argument constructor set it.
 */
package pelralor.maps.error;

public class MapsException extends Exception {
	private static final long serialVersionUID = 1L;

	private String mExtra;

	public MapsException(String message) {
		super(message);
	}

	public MapsException(String message, String extra) {
		super(message);
		mExtra = extra;
	}

	public String getExtra() {
		return mExtra;
	}
}
