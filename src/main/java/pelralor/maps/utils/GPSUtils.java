/*
 * Declares an empty utility class with no fields or methods.
 */
package pelralor.maps.utils;

public class GPSUtils {
}
