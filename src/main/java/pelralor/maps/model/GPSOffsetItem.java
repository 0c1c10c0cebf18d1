/*
 * Plain holder of a reference point and the correction to apply near it, all as doubles.
 */
package pelralor.maps.model;

/** GPS偏移：在点(x, y)附近，定位结果加上(offsetX, offsetY) */
public class GPSOffsetItem implements MapsType {
	private double x;
	private double y;
	/**
	 * Unset offsets stay 0.0, which adds nothing to a location.
	 */
	private double offsetX;
	private double offsetY;

	public double getX() {
		return x;
	}

	public void setX(double x) {
		this.x = x;
	}

	public double getY() {
		return y;
	}

	public void setY(double y) {
		this.y = y;
	}

	public double getOffsetX() {
		return offsetX;
	}

	public void setOffsetX(double offsetX) {
		this.offsetX = offsetX;
	}

	public double getOffsetY() {
		return offsetY;
	}

	public void setOffsetY(double offsetY) {
		this.offsetY = offsetY;
	}
}
