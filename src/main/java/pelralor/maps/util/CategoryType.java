/*
 * Enumerates category kinds whose toString gives a lowercase code, e.g. ATTRACTION gives
 * "scenery".
 */
package pelralor.maps.util;

public enum CategoryType {
	ORG("org"), POI("poi"), ATTRACTION("scenery"), WIFI("wifi"), COLLEGE("college");
	private String typeCode;

	CategoryType(String p) {
		this.typeCode = p;
	}

	@Override
	public String toString() {
		return this.typeCode;
	}
}
