/*
 * Plain holder for one leg of a route, with its end points, duration, distance and text. Only
 * distance and text have getters; the locations and duration can be set but not read back here.
 */
package pelralor.maps.model;

import pelralor.maps.util.MapPoint;

/** 路线中的一步 */
public class DirectionStep implements MapsType {
	private MapPoint startLocation;
	private MapPoint endLocation;
	private double duration;
	private double distance;
	private String text;

	public void setStartLocation(MapPoint startLocation) {
		this.startLocation = startLocation;
	}

	public void setEndLocation(MapPoint endLocation) {
		this.endLocation = endLocation;
	}

	public void setDuration(double duration) {
		this.duration = duration;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
