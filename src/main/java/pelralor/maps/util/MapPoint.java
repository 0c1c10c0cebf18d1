/*
 * Holds one point as boxed Double longitude and latitude; the constructor takes primitives, while
 * the setters also accept null.
 */
package pelralor.maps.util;

import pelralor.maps.model.MapsType;

/** 坐标点：x为经度，y为纬度 */
public class MapPoint implements MapsType {
	private Double x;
	private Double y;

	public MapPoint(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public Double getX() {
		return x;
	}

	public void setX(Double x) {
		this.x = x;
	}

	public Double getY() {
		return y;
	}

	public void setY(Double y) {
		this.y = y;
	}

	@Override
	public String toString() {
		return "MapPoint[x=" + x + ", y=" + y + "]";
	}
}
