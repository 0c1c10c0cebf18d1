/*
 * Holds global settings: a mutable debug switch and the map server base URL.
 */
package pelralor.maps.util;

public class Constants {

	public static boolean DEBUG = true;

	public static String MAP_3D_URL;

	static {

		MAP_3D_URL = "http://map.campus.example/ugis";
	}
}
