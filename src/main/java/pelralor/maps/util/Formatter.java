package pelralor.maps.util;

import java.text.SimpleDateFormat;

/**
 * SimpleDateFormat keeps mutable state, so share this instance across threads only with outside
 * locking.
 */
public class Formatter {
	/** A default {@link SimpleDateFormat} initialized with the pattern yyyy-MM-dd HH:mm:ss. */
	public static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

}
