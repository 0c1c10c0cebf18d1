/*
 * Plain holder for one computed route. Only name, duration, distance and the path of points can be
 * read back; the start and end points, addresses and step list are stored through setters with no
 * getters.
 */
package pelralor.maps.model;

import pelralor.maps.util.MapPoint;

/** 路线：起止点、距离（米）、时间（秒）、路径点及各步骤 */
public class DirectionRoute implements MapsType {
	private String name;
	private MapPoint startLocation;
	private MapPoint endLocation;
	private String startAddress;
	private String endAddress;
	private double duration;
	private double distance;
	/**
	 * The points in order along the route as a Group of MapPoint; null until setPath is called.
	 */
	private Group<MapPoint> path;
	private Group<DirectionStep> steps;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setStartLocation(MapPoint startLocation) {
		this.startLocation = startLocation;
	}

	public void setEndLocation(MapPoint endLocation) {
		this.endLocation = endLocation;
	}

	public void setStartAddress(String startAddress) {
		this.startAddress = startAddress;
	}

	public void setEndAddress(String endAddress) {
		this.endAddress = endAddress;
	}

	public double getDuration() {
		return duration;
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

	public Group<MapPoint> getPath() {
		return path;
	}

	public void setPath(Group<MapPoint> path) {
		this.path = path;
	}

	public void setSteps(Group<DirectionStep> steps) {
		this.steps = steps;
	}
}
